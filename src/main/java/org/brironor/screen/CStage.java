/*
 * Stage that inserts an actor into its root group before another, so it draws beneath it.
 */
package org.brironor.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class CStage extends Stage {
	public CStage(float width, float height, boolean stretch) {
		super(width, height, stretch);
	}

	public void addActorBefore (Actor actorBefore, Actor actor) {
		root.addActorBefore(actorBefore, actor);
	}
}
