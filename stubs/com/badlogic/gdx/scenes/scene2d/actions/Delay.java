/* Stand-in for libGDX 0.9's scene2d (see README): waits, then runs its action if it has one. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public class Delay extends Action {
	private Action action;
	private float duration;
	private float time;

	public static Delay $(Action action, float duration) {
		Delay delay = new Delay();
		delay.action = action;
		delay.duration = duration;
		return delay;
	}

	public static Delay $(float duration) {
		return $(null, duration);
	}

	@Override
	protected void begin() {
		time = 0;
	}

	@Override
	public void act(float delta) {
		if (time < duration) {
			time += delta;
			if (time < duration) {
				return;
			}
			if (action != null) {
				action.setTarget(target);
			}
		}
		if (action != null) {
			action.act(delta);
		}
		if (action == null || action.isDone()) {
			finish();
		}
	}
}
