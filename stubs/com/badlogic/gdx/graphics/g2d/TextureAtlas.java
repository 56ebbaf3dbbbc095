/*
 * Stand-in for libGDX 0.9 (see README): reads a TexturePacker text file (the page, then each region's
 * name with its xy and size); the page image itself is not loaded.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TextureAtlas {
	private final Map<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	public TextureAtlas(FileHandle packFile) {
		String page = null;
		String name = null;
		int[] xy = null;
		try (BufferedReader reader = packFile.reader()) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				int colon = line.indexOf(':');
				if (colon < 0) {
					if (page == null) {
						page = line;
					} else {
						name = line.trim();
					}
				} else if (name != null) {
					String key = line.substring(0, colon).trim();
					String[] values = line.substring(colon + 1).split(",");
					if (key.equals("xy")) {
						xy = new int[] { Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()) };
					} else if (key.equals("size")) {
						// A name given twice keeps its last region, while libGDX's findRegion
						// returns the first.
						regions.put(name, new TextureRegion(name, xy[0], xy[1], Integer.parseInt(values[0].trim()),
								Integer.parseInt(values[1].trim())));
					}
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't read atlas: " + packFile.path(), e);
		}
	}

	/** The page image is not loaded, so there is no texture to free. */
	public void dispose() {
	}

	/** The region of that name, or null. */
	public TextureRegion findRegion(String name) {
		return regions.get(name);
	}
}
