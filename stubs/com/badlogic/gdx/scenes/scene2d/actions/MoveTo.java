/* Stand-in for libGDX 0.9's scene2d (see README): moves from where the actor is when it starts. */
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveTo extends Tween {
	private float startX;
	private float startY;
	private float x;
	private float y;

	public static MoveTo $(float x, float y, float duration) {
		MoveTo action = new MoveTo();
		action.x = x;
		action.y = y;
		action.duration = duration;
		return action;
	}

	@Override
	void start() {
		startX = target.x;
		startY = target.y;
	}

	@Override
	void apply(float alpha) {
		target.x = startX + (x - startX) * alpha;
		target.y = startY + (y - startY) * alpha;
	}
}
