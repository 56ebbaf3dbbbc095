/* Stand-in for libGDX 0.9's scene2d (see README): an action that runs from 0 to 1 over a duration. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

abstract class Tween extends Action {
	float duration;
	private float time;

	@Override
	protected void begin() {
		time = 0;
		start();
	}

	/** Takes the values the tween starts from. */
	abstract void start();

	abstract void apply(float alpha);

	@Override
	public void act(float delta) {
		time += delta;
		float alpha = duration <= 0 ? 1 : Math.min(1, time / duration);
		apply(alpha);
		if (alpha >= 1) {
			finish();
		}
	}
}
