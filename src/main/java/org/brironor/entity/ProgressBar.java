/*
 * Draws a timer bar made of a left cap, a center track, a fill and a mirrored right cap, all sized
 * from textures. act adds real elapsed milliseconds to useTime unless the bar is paused. The fill
 * width is the remaining time (totalTime minus useTime) divided by maxCount, the starting total,
 * so a full bar equals the original limit. addTime extends totalTime, but never beyond a full bar.
 */
package org.brironor.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.brironor.resource.GameResource;

public class ProgressBar {

	private float x;
	private float y;
	private float width;
	private Sprite left;
	private float centerX;
	private float centerY;
	private float centerWidth;
	private float centerHeight;
	private float centerProgressX;
	private float centerProgressY;
	private float centerProgressWidth;
	private float centerProgressHeight;
	private Sprite right;
	private long totalTime;
	private long useTime;
	private long startTime;
	private long maxCount = 0;
	private boolean pause;

	public ProgressBar(float x, float y, float width, final long totalTime) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.totalTime = totalTime;
		this.maxCount = totalTime;
		// Track and fill are centered vertically inside the cap height, and the track spans the
		// width between the two caps; for example, a width of 400 with 20-pixel caps gives 360.
		left = new Sprite(GameResource.instance.getTexture(GameResource.progress01));
		left.setPosition(x, y);
		centerX = left.getX() + GameResource.instance.getTexture(GameResource.progress01).getRegionWidth();
		centerY = (GameResource.instance.getTexture(GameResource.progress01).getRegionHeight() - GameResource.instance
				.getTexture(GameResource.progress02).getRegionHeight()) / 2 + y;
		centerWidth = width - GameResource.instance.getTexture(GameResource.progress01).getRegionWidth() * 2;
		centerHeight = GameResource.instance.getTexture(GameResource.progress02).getRegionHeight();

		centerProgressX = centerX;
		centerProgressY = (GameResource.instance.getTexture(GameResource.progress01).getRegionHeight() - GameResource.instance
				.getTexture(GameResource.progress03).getRegionHeight()) / 2 + y;
		centerProgressWidth = centerWidth;
		centerProgressHeight = GameResource.instance.getTexture(GameResource.progress03).getRegionHeight();

		right = new Sprite(GameResource.instance.getTexture(GameResource.progress01));
		right.setPosition(x + width - GameResource.instance.getTexture(GameResource.progress01).getRegionWidth(), y);
		// The right cap reuses the left cap's texture, mirrored horizontally.
		right.flip(true, false);

		// Timing begins as soon as the bar is built.
		start();
	}

	public void start() {
		pause = false;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Both pause and start reset startTime, so the time spent paused is never added to useTime.
	 */
	public void pause() {
		pause = true;
		this.startTime = System.currentTimeMillis();
	}

	public void act(float delta) {
		long currTime = System.currentTimeMillis();
		if (!pause) {
			useTime = useTime + (currTime - startTime);
			startTime = currTime;
		}
	}

	public void render(SpriteBatch batcher, float delta) {
		left.draw(batcher);
		batcher.draw(GameResource.instance.getTexture(GameResource.progress02), centerX, centerY, centerWidth,
				centerHeight);
		// With totalTime 30000, useTime 10000 and a 360-pixel track, the fill is 20000 × 360 /
		// 30000 = 240 pixels wide; at zero or less remaining it is not drawn.
		if (useTime < totalTime) {
			batcher.draw(GameResource.instance.getTexture(GameResource.progress03), centerProgressX, centerProgressY,
					(totalTime - useTime) * centerProgressWidth / maxCount, centerProgressHeight);
		}
		right.draw(batcher);
	}

	public boolean isTimeOver() {
		return useTime >= totalTime;
	}

	/**
	 * Turns true when less than a sixth of the starting total remains, for example under 5000 ms
	 * of a 30000 ms limit.
	 */
	public boolean isAlarm() {
		if ((this.totalTime - useTime) < (maxCount / 6)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Caps remaining time at maxCount: with maxCount 30000 and useTime 20000, adding 25000 to a
	 * total of 30000 gives 55000, which is capped to 50000, a full bar.
	 */
	public void addTime(long time) {
		long temp = this.totalTime + time;
		if (temp > this.maxCount + this.useTime) {
			this.totalTime = this.maxCount + this.useTime;
		} else {
			this.totalTime = temp;
		}
	}

	/**
	 * Returns the right edge of the fill, using the same formula as render.
	 */
	public float getProgressX() {
		return centerProgressX + (totalTime - useTime) * centerProgressWidth / maxCount;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getHeight() {
		return GameResource.instance.getTexture(GameResource.progress01).getRegionHeight();
	}

	public long getUseTime() {
		return useTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean isPause() {
		return pause;
	}
}
