/* Stand-in for libGDX 0.9 (see README): a projection that the stand-in renderer ignores. */
package com.badlogic.gdx.math;

/**
 * Empty here, unlike libGDX's Matrix4, which holds sixteen floats.
 */
public class Matrix4 {
}
