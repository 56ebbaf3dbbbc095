/* Stand-in for libGDX 0.9 (see README): touches and keys, implemented by the host. */
package com.badlogic.gdx;

public interface Input {
	class Keys {
		public static final int HOME = 3;
		public static final int BACK = 4;
	}

	/** Touches go to this processor from now on. */
	void setInputProcessor(InputProcessor processor);

	boolean isKeyPressed(int key);

	void vibrate(int milliseconds);
}
