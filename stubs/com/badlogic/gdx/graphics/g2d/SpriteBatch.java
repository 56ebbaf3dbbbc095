/*
 * Stand-in for libGDX 0.9 (see README): the renderer is not rebuilt. Every batch records each region
 * drawn, with its rectangle in stage coordinates (y up), so that the host can print the frame.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.List;

public class SpriteBatch {
	public static final class Drawn {
		public final String name;
		public final float x;
		public final float y;
		public final float width;
		public final float height;

		Drawn(String name, float x, float y, float width, float height) {
			this.name = name;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}

	private static List<Drawn> frame = new ArrayList<Drawn>();
	private float offsetX;
	private float offsetY;

	/** The regions drawn since the last call, bottom layer first. */
	public static List<Drawn> takeFrame() {
		List<Drawn> drawn = frame;
		frame = new ArrayList<Drawn>();
		return drawn;
	}

	public void begin() {
	}

	public void end() {
	}

	public void setProjectionMatrix(Matrix4 projection) {
	}

	public void enableBlending() {
	}

	public void disableBlending() {
	}

	/** Nothing is drawn for real, so there is no buffer or shader to free. */
	public void dispose() {
	}

	/** Moves what is drawn next, as a group does for its children. */
	public void translate(float x, float y) {
		offsetX += x;
		offsetY += y;
	}

	public void draw(TextureRegion region, float x, float y) {
		draw(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * Records even outside begin() and end(), where libGDX's draw throws an IllegalStateException.
	 */
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		frame.add(new Drawn(region.name, x + offsetX, y + offsetY, width, height));
	}
}
