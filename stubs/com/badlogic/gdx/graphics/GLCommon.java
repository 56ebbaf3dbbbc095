/* Stand-in for libGDX 0.9 (see README): the renderer is not rebuilt; the host's GL does nothing. */
package com.badlogic.gdx.graphics;

public interface GLCommon {
	int GL_COLOR_BUFFER_BIT = 0x4000;

	void glClearColor(float red, float green, float blue, float alpha);

	void glClear(int mask);
}
