package org.brironor;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import org.brironor.bean.Gate;
import org.brironor.bean.Level;
import org.brironor.resource.CommonResource;
import org.brironor.resource.ResourceManager;
import org.brironor.screen.CScreen;
import org.brironor.screen.LoadScreen;

/**
 * The game: loads the saved progress, starts on the load screen, and hands the back and home keys
 * to the current screen. It also holds the item counts a level started with, which the screens give
 * back to the gate when a level is left or lost.
 */
public class LLKGame extends Game {
	private int addTimeCount;
	private int bombCount;
	private int pointOutCount;
	private int refreshCount;
	private boolean goback = true;
	private boolean backPressed;
	private boolean homePressed;

	@Override
	public void create() {
		ResourceManager.load();
		Gate.init();
		// Each gate's star count becomes the sum of its levels' best star counts, so every level
		// must be loaded before it is added.
		for (Gate gate : Gate.gates) {
			gate.load();
			int stars = 0;
			for (Level level : gate.getLevels()) {
				level.load();
				stars += level.getMaxStarCount();
			}
			gate.setCurrCount(stars);
		}
		// Music starts on when no choice has been saved yet.
		CommonResource.setPlayMusic(getPreferences().getBoolean("playMusic", true));
		setScreen(new LoadScreen(this));
	}

	/**
	 * The back key calls the screen's goback() once per press and leaves the game when it returns
	 * true; the home key calls toHome().
	 */
	@Override
	public void render() {
		super.render();
		boolean back = Gdx.input.isKeyPressed(Input.Keys.BACK);
		// Acts only on the frame the key goes down, not for as long as it is held. Every screen
		// set on this game must be a CScreen, or the cast throws.
		if (back && !backPressed && ((CScreen) getScreen()).goback()) {
			Gdx.app.exit();
		}
		backPressed = back;
		// The home key is edge-detected the same way, but it never leaves the game.
		boolean home = Gdx.input.isKeyPressed(Input.Keys.HOME);
		if (home && !homePressed) {
			((CScreen) getScreen()).toHome();
		}
		homePressed = home;
	}

	public static Preferences getPreferences() {
		return Gdx.app.getPreferences(ResourceManager.preferencesName);
	}

	/**
	 * The model indexes Gate.gates directly, so a value outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Gate getGate(int model) {
		return Gate.gates[model];
	}

	public boolean isGoback() {
		return goback;
	}

	public int getAddTimeCount() {
		return addTimeCount;
	}

	public void setAddTimeCount(int addTimeCount) {
		this.addTimeCount = addTimeCount;
	}

	public int getBombCount() {
		return bombCount;
	}

	public void setBombCount(int bombCount) {
		this.bombCount = bombCount;
	}

	public int getPointOutCount() {
		return pointOutCount;
	}

	public void setPointOutCount(int pointOutCount) {
		this.pointOutCount = pointOutCount;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	public void setRefreshCount(int refreshCount) {
		this.refreshCount = refreshCount;
	}
}
