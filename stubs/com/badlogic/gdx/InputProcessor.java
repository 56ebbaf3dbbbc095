/* Stand-in for libGDX 0.9 (see README): receives touches in screen coordinates, y down from the top. */
package com.badlogic.gdx;

public interface InputProcessor {
	boolean touchDown(int x, int y, int pointer, int button);

	boolean touchDragged(int x, int y, int pointer);

	boolean touchUp(int x, int y, int pointer, int button);
}
