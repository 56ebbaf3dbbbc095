/* Stand-in for libGDX 0.9 (see README): an internal file, read from the classpath. */
package com.badlogic.gdx.files;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileHandle {
	private final String path;

	public FileHandle(String path) {
		this.path = path.replace('\\', '/');
	}

	public String path() {
		return path;
	}

	public boolean exists() {
		// Only the classpath is searched here, whereas libGDX's desktop backend also finds
		// internal files in the working directory.
		return FileHandle.class.getClassLoader().getResource(path) != null;
	}

	public BufferedReader reader() {
		InputStream in = FileHandle.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new GdxRuntimeException("File not found: " + path);
		}
		return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}
}
