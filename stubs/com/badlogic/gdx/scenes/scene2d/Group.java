/* Stand-in for libGDX 0.9's scene2d (see README): actors drawn in order, relative to the group. */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Group extends Actor {
	final List<Actor> children = new ArrayList<Actor>();

	public void addActor(Actor actor) {
		actor.remove();
		children.add(actor);
		adopt(actor);
	}

	/** Puts the actor just below actorBefore in draw order. */
	public void addActorBefore(Actor actorBefore, Actor actor) {
		actor.remove();
		children.add(Math.max(0, children.indexOf(actorBefore)), actor);
		adopt(actor);
	}

	public void removeActor(Actor actor) {
		if (children.remove(actor)) {
			actor.parent = null;
			actor.stage = null;
		}
	}

	public void clear() {
		for (Actor actor : children) {
			actor.parent = null;
			actor.stage = null;
		}
		children.clear();
	}

	private void adopt(Actor actor) {
		actor.parent = this;
		actor.stage = stage;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (Actor actor : new ArrayList<Actor>(children)) {
			actor.act(delta);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Only translates by x and y in this stub, whereas libGDX's Group can also apply its own
		// rotation and scale to the children it draws.
		batch.translate(x, y);
		for (Actor actor : new ArrayList<Actor>(children)) {
			actor.draw(batch, parentAlpha);
		}
		batch.translate(-x, -y);
	}
}
