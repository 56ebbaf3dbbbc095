/* Stand-in for libGDX 0.9's scene2d (see README): restarts its action without end. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public class Forever extends Action {
	private Action action;

	public static Forever $(Action action) {
		Forever forever = new Forever();
		forever.action = action;
		return forever;
	}

	@Override
	protected void begin() {
		action.setTarget(target);
	}

	@Override
	public void act(float delta) {
		action.act(delta);
		if (action.isDone()) {
			action.setTarget(target);
		}
	}
}
