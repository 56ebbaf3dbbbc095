/* Stand-in for libGDX 0.9's scene2d (see README): runs its actions one after another. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public class Sequence extends Action {
	private Action[] actions;
	private int index;

	public static Sequence $(Action... actions) {
		Sequence sequence = new Sequence();
		sequence.actions = actions;
		return sequence;
	}

	@Override
	protected void begin() {
		index = 0;
		actions[0].setTarget(target);
	}

	@Override
	public void act(float delta) {
		actions[index].act(delta);
		if (actions[index].isDone()) {
			index++;
			if (index < actions.length) {
				actions[index].setTarget(target);
			} else {
				finish();
			}
		}
	}
}
