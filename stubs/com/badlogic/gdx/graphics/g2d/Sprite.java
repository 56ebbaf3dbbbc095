/* Stand-in for libGDX 0.9 (see README): a region with a position, scale, rotation, colour and flip. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class Sprite extends TextureRegion {
	private float x;
	private float y;
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;
	private boolean flipX;
	private boolean flipY;
	private final Color color = new Color(1, 1, 1, 1);

	public Sprite(TextureRegion region) {
		super(region);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getWidth() {
		return getRegionWidth();
	}

	public float getHeight() {
		return getRegionHeight();
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void rotate(float degrees) {
		rotation += degrees;
	}

	public void flip(boolean x, boolean y) {
		flipX ^= x;
		flipY ^= y;
	}

	public void setColor(float r, float g, float b, float a) {
		color.r = r;
		color.g = g;
		color.b = b;
		color.a = a;
	}

	/** Draws the sprite scaled about its centre. */
	public void draw(SpriteBatch batch) {
		float width = getWidth() * scaleX;
		float height = getHeight() * scaleY;
		// Rotation, colour and flip are stored but not applied here, unlike libGDX, whose Sprite
		// draws with all three.
		batch.draw(this, x + (getWidth() - width) / 2, y + (getHeight() - height) / 2, width, height);
	}
}
