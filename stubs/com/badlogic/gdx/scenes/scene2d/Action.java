/* Stand-in for libGDX 0.9's scene2d (see README): something an actor does over time. */
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
	protected Actor target;
	private OnActionCompleted listener;
	private boolean done;

	public void setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
	}

	public Actor getTarget() {
		return target;
	}

	/** Starts, or starts again, the action on the actor. */
	public void setTarget(Actor actor) {
		target = actor;
		done = false;
		begin();
	}

	protected void begin() {
	}

	public abstract void act(float delta);

	public boolean isDone() {
		return done;
	}

	/** Ends the action and tells its listener, once. */
	protected void finish() {
		if (!done) {
			done = true;
			if (listener != null) {
				listener.completed(this);
			}
		}
	}
}
