/* Stand-in for libGDX 0.9 (see README); see GLCommon. */
package com.badlogic.gdx.graphics;

public interface GL10 extends GLCommon {
}
