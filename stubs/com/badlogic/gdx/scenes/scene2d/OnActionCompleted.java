/* Stand-in for libGDX 0.9's scene2d (see README). */
package com.badlogic.gdx.scenes.scene2d;

public interface OnActionCompleted {
	void completed(Action action);
}
