/* Stand-in for libGDX 0.9's scene2d (see README): scales from the actor's scale when it starts. */
package com.badlogic.gdx.scenes.scene2d.actions;

public class ScaleTo extends Tween {
	private float startX;
	private float startY;
	private float scaleX;
	private float scaleY;

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		ScaleTo action = new ScaleTo();
		action.scaleX = scaleX;
		action.scaleY = scaleY;
		action.duration = duration;
		return action;
	}

	@Override
	void start() {
		startX = target.scaleX;
		startY = target.scaleY;
	}

	@Override
	void apply(float alpha) {
		target.scaleX = startX + (scaleX - startX) * alpha;
		target.scaleY = startY + (scaleY - startY) * alpha;
	}
}
