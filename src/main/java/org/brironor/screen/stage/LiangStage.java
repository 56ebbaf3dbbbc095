/*
 * A bare overlay stage that acts and draws only while shown. toShow() takes input, toHide()
 * removes every actor and returns input to the parent, and setShowing() changes the flag without
 * touching input.
 */
package org.brironor.screen.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class LiangStage extends Stage {
	private boolean showing;
	
	private Stage parent;

	public LiangStage(Stage parent, float width,float height,
			boolean stretch) {
		super( width, height, stretch);
		
		this.parent = parent;
	}
	
	public void addActorBefore(Actor actorBefore, Actor actor) {
		root.addActorBefore(actorBefore, actor);
	}

	public void toShow() {
		showing = true;
		Gdx.input.setInputProcessor(this);
	}

	public void toHide() {
		showing = false;
		// After clearing, actors must be added again before the next toShow().
		clear();
		Gdx.input.setInputProcessor(parent);
	}


	@Override
	public void act(float delta) {
		if( showing ) {
			super.act(delta);
		}
	}
	
	@Override
	public void draw() {
		if( showing ) {
			super.draw();
		}
	}

	public boolean isShowing() {
		return showing;
	}


	public void setShowing(boolean showing) {
		this.showing = showing;
	}
	
}
