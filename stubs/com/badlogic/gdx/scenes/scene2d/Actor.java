/*
 * Stand-in for libGDX 0.9's scene2d (see README): an actor with public geometry fields and actions.
 * Touch coordinates are local: relative to the actor's position, with its scale undone about its
 * origin.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Actor {
	public float x;
	public float y;
	public float width;
	public float height;
	public float originX;
	public float originY;
	public float scaleX = 1;
	public float scaleY = 1;
	public final Color color = new Color(1, 1, 1, 1);
	public boolean touchable = true;
	Group parent;
	Stage stage;
	private final List<Action> actions = new ArrayList<Action>();

	/** Starts the action on this actor now. */
	public void action(Action action) {
		actions.add(action);
		action.setTarget(this);
	}

	public void clearActions() {
		actions.clear();
	}

	/** Runs the actions; one that ends, or that a completion listener drops, is removed. */
	public void act(float delta) {
		for (Action action : new ArrayList<Action>(actions)) {
			if (actions.contains(action)) {
				action.act(delta);
				if (action.isDone()) {
					actions.remove(action);
				}
			}
		}
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	/** Returns true to take this touch and the drags and release that follow it. */
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	public void touchDragged(float x, float y, int pointer) {
	}

	public void touchUp(float x, float y, int pointer) {
	}

	public void remove() {
		if (parent != null) {
			parent.removeActor(this);
		}
	}

	public Stage getStage() {
		return stage;
	}

	/** Whether a point in local coordinates lies on the actor. */
	protected boolean isInside(float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height;
	}

	/**
	 * Rotation is not undone here, unlike libGDX, whose local conversion also undoes rotation.
	 */
	float toLocalX(float stageX) {
		return (stageX - x - originX) / scaleX + originX;
	}

	float toLocalY(float stageY) {
		return (stageY - y - originY) / scaleY + originY;
	}
}
