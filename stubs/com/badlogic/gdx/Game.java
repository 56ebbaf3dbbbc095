/* Stand-in for libGDX 0.9 (see README): an ApplicationListener that hands its work to a Screen. */
package com.badlogic.gdx;

public abstract class Game implements ApplicationListener {
	private Screen screen;

	/** Hides the old screen and shows the new one. */
	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.hide();
		}
		this.screen = screen;
		if (screen != null) {
			screen.show();
		}
	}

	public Screen getScreen() {
		return screen;
	}

	@Override
	public void render() {
		if (screen != null) {
			screen.render(Gdx.graphics.getDeltaTime());
		}
	}

	@Override
	public void pause() {
		if (screen != null) {
			screen.pause();
		}
	}

	@Override
	public void resume() {
		if (screen != null) {
			screen.resume();
		}
	}

	@Override
	public void dispose() {
		if (screen != null) {
			screen.hide();
		}
	}
}
