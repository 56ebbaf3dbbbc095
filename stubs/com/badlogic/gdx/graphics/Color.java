/* Stand-in for libGDX 0.9 (see README). */
package com.badlogic.gdx.graphics;

public class Color {
	public float r;
	public float g;
	public float b;
	public float a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
