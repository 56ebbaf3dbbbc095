/* Stand-in for libGDX 0.9's scene2d (see README): a region; it takes touches when it has a ClickListener. */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Image extends Actor {
	private TextureRegion region;
	private ClickListener clickListener;

	public Image(TextureRegion region) {
		this.region = region;
		width = region.getRegionWidth();
		height = region.getRegionHeight();
	}

	public TextureRegion getRegion() {
		return region;
	}

	public void setRegion(TextureRegion region) {
		this.region = region;
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/** Draws the region scaled about the origin. */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Colour and parentAlpha are ignored here, unlike libGDX, which tints by them.
		batch.draw(region, x + originX * (1 - scaleX), y + originY * (1 - scaleY), width * scaleX, height * scaleY);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return clickListener != null;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (clickListener != null && isInside(x, y)) {
			clickListener.click(this, x, y);
		}
	}
}
