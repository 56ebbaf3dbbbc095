/* Stand-in for libGDX 0.9 (see README): frame timing, implemented by the host. */
package com.badlogic.gdx;

public interface Graphics {
	/** Seconds since the last frame. */
	float getDeltaTime();
}
