/* Stand-in for libGDX 0.9 (see README): what the host runs. */
package com.badlogic.gdx;

public interface ApplicationListener {
	void create();

	void render();

	void pause();

	void resume();

	void dispose();
}
