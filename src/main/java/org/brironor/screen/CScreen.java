/*
 * Extends the libGDX Screen with back and return-home hooks.
 */
package org.brironor.screen;

import com.badlogic.gdx.Screen;

public interface CScreen extends Screen {
	public boolean goback();
	public void toHome();
}
