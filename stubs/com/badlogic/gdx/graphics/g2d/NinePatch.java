/* Stand-in for libGDX 0.9 (see README): a region stretched to the size it is drawn at. */
package com.badlogic.gdx.graphics.g2d;

public class NinePatch {
	private final TextureRegion region;

	public NinePatch(TextureRegion region) {
		this.region = region;
	}

	/**
	 * The splits are ignored, unlike libGDX, which keeps corners unstretched.
	 */
	public NinePatch(TextureRegion region, int left, int right, int top, int bottom) {
		this(region);
	}

	public float getTotalWidth() {
		return region.getRegionWidth();
	}

	public float getTotalHeight() {
		return region.getRegionHeight();
	}

	public void draw(SpriteBatch batch, float x, float y, float width, float height) {
		batch.draw(region, x, y, width, height);
	}
}
