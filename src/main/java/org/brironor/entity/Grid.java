/*
 * A board cell drawn as an Image whose texture region sets both its size and its identity. setPos
 * turns board coordinates into pixel positions. While a cell is fixed, act picks a frame from a
 * shared animation and draw overlays that frame until fixEndTime passes. A hidden cell draws
 * nothing and loses its fixed state; isAlive is true only for a visible cell that is not fixed.
 */
package org.brironor.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.brironor.resource.GameResource;

public class Grid extends Image {

	public static final int HIDE = 0;

	public final static int COMMON = 2;

	protected long fixEndTime;

	/**
	 * Milliseconds a fix lasts, measured from when setFix(true) is called.
	 */
	protected long fixContinueTime = 2 * 1000;

	protected boolean isFix;

	protected static Animation fixAni;

	protected TextureRegion frame;

	public static float offsetX = 0;
	public static float offsetY = 40;

	private int state;

	private int xpos;

	private int ypos;

	public Grid(TextureRegion texture) {
		super(texture);
	}

	/**
	 * Builds the shared animation once; later calls do nothing, so it must run before act can show
	 * any fix frame.
	 */
	public static void initSelectAnimation() {
		if (fixAni == null) {
			int txLength = GameResource.bossTop.length;
			Sprite[] sprites = new Sprite[txLength];
			for (int i = 0; i < txLength; i++) {
				sprites[i] = new Sprite(GameResource.instance.getTexture(GameResource.bossTop[i]));
			}
			fixAni = new Animation(0, 0, 0.3F, sprites);
			fixAni.setVisible(false);
			fixAni.setLooping(true);
		}
	}


	@Override
	public void act(float delta) {
		super.act(delta);
		if (isFix) {
			if (fixAni != null) {
				// Every fixed cell reads the shared animation at the same clock, so several fixed
				// cells show the same frame and do not make it play faster.
				frame = fixAni.getFrame((int) (System.currentTimeMillis()
						/ (long) (fixAni.getFrameDuration() * 1000) % fixAni.getFrameCount()));
			}
		}
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		if (state == HIDE) {
			isFix = false;
			return;
		}

		super.draw(spriteBatch, parentAlpha);

		if (isFix && frame != null) {
			spriteBatch.draw(frame, x - 30, y - 36);
			// The fix ends here during drawing, not in act, so a cell that is not drawn stays
			// fixed past its end time.
			if (System.currentTimeMillis() > fixEndTime) {
				isFix = false;
			}
		}

	}

	public int getXpos() {
		return xpos;
	}

	public int getYpos() {
		return ypos;
	}

	public void show(int xPos, int yPos) {
		setPos(xPos, yPos);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof Grid) {
			TextureRegion r1 = this.getRegion();
			TextureRegion r2 = ((Grid) obj).getRegion();
			return r1.getRegionX() == r2.getRegionX() && r1.getRegionY() == r2.getRegionY();
		}
		return false;
	}

	public boolean equals(TextureRegion region) {
		if (region != null) {
			TextureRegion r1 = this.getRegion();
			return r1.getRegionX() == region.getRegionX() && r1.getRegionY() == region.getRegionY();
		}
		return false;
	}

	@Override
	public String toString() {
		return "Grid [xpos=" + xpos + ", ypos=" + ypos + ", state=" + state + "]";
	}

	public void setPos(int xpos, int ypos) {
		this.xpos = xpos;
		this.ypos = ypos;
		// With a region 72 pixels wide, xpos 2 lands at x = 0 + 144, and ypos 1 at y = 40 + 72 =
		// 112.
		this.x = offsetX + getRegion().getRegionWidth() * xpos;
		this.y = offsetY + getRegion().getRegionHeight() * ypos;
	}

	public boolean isAlive() {
		return (state == COMMON && !isFix);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isFix() {
		return isFix;
	}

	public void setFix(boolean isFix) {
		this.isFix = isFix;
		if (isFix)
			fixEndTime = System.currentTimeMillis() + fixContinueTime;
	}

}
