/* Stand-in for libGDX 0.9 (see README): the running application, implemented by the host. */
package com.badlogic.gdx;

public interface Application {
	Preferences getPreferences(String name);

	/** Runs the runnable on the next frame. */
	void postRunnable(Runnable runnable);

	/** Ends the program after pause() and dispose(). */
	void exit();
}
