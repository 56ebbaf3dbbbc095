/*
 * Stand-in for libGDX 0.9's scene2d (see README): a patch with children drawn inside it; it takes
 * every touch. Children given to add() sit side by side, centred, at the top or bottom as aligned.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

public class Button extends Group {
	private static final int TOP = 2;
	private static final int BOTTOM = 4;

	public static class ButtonStyle {
		public NinePatch down;
		public NinePatch up;
		public NinePatch checked;

		/**
		 * This stub ignores the four offsets, whereas libGDX shifts a pressed button's content by
		 * them.
		 */
		public ButtonStyle(NinePatch down, NinePatch up, NinePatch checked, float pressedOffsetX,
				float pressedOffsetY, float unpressedOffsetX, float unpressedOffsetY) {
			this.down = down;
			this.up = up;
			this.checked = checked;
		}
	}

	private final NinePatch background;
	private final List<Actor> cells = new ArrayList<Actor>();
	private ClickListener clickListener;
	private int align;
	private float pad;

	public Button(ButtonStyle style) {
		// Only the up patch is ever drawn here, whereas libGDX draws the down or checked patch
		// while the button is pressed or checked.
		background = style.up;
		width = background.getTotalWidth();
		height = background.getTotalHeight();
	}

	public Button(TextureRegion region) {
		this(new ButtonStyle(null, new NinePatch(region), null, 0, 0, 0, 0));
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void add(Actor actor) {
		addActor(actor);
		cells.add(actor);
		layout();
	}

	public void align(int align) {
		this.align = align;
		layout();
	}

	public void pad(float pad) {
		this.pad = pad;
		layout();
	}

	@Override
	public void clear() {
		super.clear();
		cells.clear();
	}

	private void layout() {
		float cellsWidth = 0;
		for (Actor cell : cells) {
			cellsWidth += cell.width;
		}
		float cx = (width - cellsWidth) / 2;
		for (Actor cell : cells) {
			cell.x = cx;
			cx += cell.width;
			if ((align & TOP) != 0) {
				cell.y = height - pad - cell.height;
			} else if ((align & BOTTOM) != 0) {
				cell.y = pad;
			} else {
				cell.y = (height - cell.height) / 2;
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		background.draw(batch, x, y, width, height);
		super.draw(batch, parentAlpha);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return true;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (clickListener != null && isInside(x, y)) {
			clickListener.click(this, x, y);
		}
	}
}
