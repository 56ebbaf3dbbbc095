/*
 * Stand-in for libGDX 0.9's scene2d (see README): a stage over the 480 x 800 screen. A touch goes to
 * the topmost actor under it that takes it; that actor then gets the drags and the release.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Stage implements InputProcessor {
	private static final float SCREEN_WIDTH = 480;
	private static final float SCREEN_HEIGHT = 800;
	public float width;
	public float height;
	public final Group root = new Group();
	public final SpriteBatch batch = new SpriteBatch();
	private Actor focus;

	/**
	 * The stretch argument is ignored, and the screen is taken as 480 x 800, whereas libGDX maps
	 * touches through the real screen size.
	 */
	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
		root.stage = this;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void removeActor(Actor actor) {
		root.removeActor(actor);
	}

	public void clear() {
		root.clear();
	}

	public void act(float delta) {
		root.act(delta);
	}

	public void draw() {
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public void dispose() {
		batch.dispose();
	}

	private float stageX(int screenX) {
		return screenX * width / SCREEN_WIDTH;
	}

	private float stageY(int screenY) {
		return (SCREEN_HEIGHT - screenY) * height / SCREEN_HEIGHT;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		float sx = stageX(x);
		float sy = stageY(y);
		// Only the root's direct children are hit-tested here, whereas libGDX also searches inside
		// nested groups.
		List<Actor> actors = new ArrayList<Actor>(root.children);
		for (int i = actors.size() - 1; i >= 0; i--) {
			Actor actor = actors.get(i);
			float lx = actor.toLocalX(sx);
			float ly = actor.toLocalY(sy);
			if (actor.touchable && actor.isInside(lx, ly) && actor.touchDown(lx, ly, pointer)) {
				focus = actor;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (focus == null) {
			return false;
		}
		focus.touchDragged(focus.toLocalX(stageX(x)), focus.toLocalY(stageY(y)), pointer);
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		Actor actor = focus;
		focus = null;
		if (actor == null) {
			return false;
		}
		actor.touchUp(actor.toLocalX(stageX(x)), actor.toLocalY(stageY(y)), pointer);
		return true;
	}
}
