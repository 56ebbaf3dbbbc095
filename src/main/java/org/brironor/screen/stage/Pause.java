/*
 * Provides a pause overlay stage that runs and draws only while its showing flag is set, together
 * with a help stage it owns. showStage pauses the background music and routes input to this stage;
 * hide resumes the music and returns input to the parent stage. Its buttons lead back to level
 * selection, rebuild the current level, open help, toggle music with the choice saved to
 * preferences, or hide the overlay and start the progress bar again. The gate is shared with the
 * screens it opens and carries the current level and, when game.isGoback() is true, the game's
 * item counts.
 */
package org.brironor.screen.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.brironor.LLKGame;
import org.brironor.bean.Gate;
import org.brironor.bean.Level;
import org.brironor.config.Config;
import org.brironor.entity.ProgressBar;
import org.brironor.resource.CommonResource;
import org.brironor.resource.GameResource;
import org.brironor.screen.BossGameScreen;
import org.brironor.screen.CommonGameScreen;
import org.brironor.screen.GateScreen;

public class Pause extends Stage {
	/**
	 * Starts false, so act and draw do nothing until showStage is called.
	 */
	private boolean showing;

	private LLKGame game;
	private Stage parent;
	private Gate gate;
	private Level level;
	private Music bgMusic;
	ProgressBar progress;

	private Help help;

	public Pause(LLKGame game, Stage parent, float width, float height, boolean stretch, Gate gate, Level level,
			Music bgMusic, ProgressBar progress) {
		super(width, height, stretch);
		this.game = game;
		this.parent = parent;
		this.gate = gate;
		this.level = level;
		this.bgMusic = bgMusic;
		this.progress = progress;
		// The help stage is updated and drawn only through this stage's act and draw, so it is
		// visible only while the pause is showing.
		this.help = new Help(game, this, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true);
		// Actors are drawn in the order they are added, so the full-screen background and banner
		// from initHelp must come before the buttons or they would cover them.
		initHelp();
		initBtns();
	}

	@Override
	public void act(float delta) {
		if (showing) {
			super.act(delta);
			help.act(delta);
		}
	}

	@Override
	public void draw() {
		if (showing) {
			// Help is drawn after this stage so it appears on top of the pause buttons.
			super.draw();
			help.draw();
		}
	}

	private void initBtns() {
		Image bg = new Image(GameResource.instance.getTexture(GameResource.boundBottom));
		// Stretches the bottom strip horizontally to the screen width; for example, a 240-wide
		// texture on a 480-wide screen gets scaleX 2.
		bg.scaleX = Config.SCREEN_WIDTH / bg.width;
		addActor(bg);

		int y = 20;
		NinePatch preNP = new NinePatch(CommonResource.instance.getTexture(CommonResource.btn01));
		Button prePage = new Button(new ButtonStyle(preNP, preNP, preNP, 0, 0, 0, 0));
		prePage.x = 20;
		prePage.y = y;
		addActor(prePage);
		prePage.setClickListener(new ClickListener() {
			public void click(Actor actor, float x, float y) {
				CommonResource.playMusic(2);
				// Only when isGoback is set are the game's item counts copied into the gate before
				// leaving, so the next screen sees them.
				if (game.isGoback()) {
					gate.setAddTimeCount(game.getAddTimeCount());
					gate.setBombCount(game.getBombCount());
					gate.setPointOutCount(game.getPointOutCount());
					gate.setRefreshCount(game.getRefreshCount());
				}
				// Play level is stored before the page index is computed from it; level 10 gives
				// (10 - 1) / 9 = 1, the second page, and level 9 gives page 0.
				gate.setPlayLevel(level.getLevel());
				// levels are shown nine per page; open the page holding the current level
				game.setScreen(new GateScreen(game, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true, gate, (gate.getPlayLevel() - 1) / 9));
			}
		});

		NinePatch replayNP = new NinePatch(CommonResource.instance.getTexture(CommonResource.btn02));
		Button replayBtn = new Button(new ButtonStyle(replayNP, replayNP, replayNP, 0, 0, 0, 0));
		replayBtn.x = 160;
		replayBtn.y = y;
		addActor(replayBtn);
		replayBtn.setClickListener(new ClickListener() {
			public void click(Actor actor, float x, float y) {
				CommonResource.playMusic(2);
				if (game.isGoback()) {
					gate.setAddTimeCount(game.getAddTimeCount());
					gate.setBombCount(game.getBombCount());
					gate.setPointOutCount(game.getPointOutCount());
					gate.setRefreshCount(game.getRefreshCount());
				}
				gate.setPlayLevel(level.getLevel());
				// The boss flag picks the screen type; both are built fresh from the same level
				// and gate.
				if (level.isBoss()) {
					game.setScreen(new BossGameScreen(game, level, gate));
				} else {
					game.setScreen(new CommonGameScreen(game, level, gate));
				}
			}
		});

		NinePatch helpNP = new NinePatch(CommonResource.instance.getTexture(CommonResource.btn03));
		Button helpBtn = new Button(new ButtonStyle(helpNP, helpNP, helpNP, 0, 0, 0, 0));
		helpBtn.x = 295;
		helpBtn.y = y;
		addActor(helpBtn);
		helpBtn.setClickListener(new ClickListener() {
			public void click(Actor actor, float x, float y) {
				CommonResource.playMusic(2);
				help.show();
			}
		});

		NinePatch musicNP = new NinePatch(CommonResource.instance.getTexture(CommonResource.btn04));
		final Button musicBtn = new Button(new ButtonStyle(musicNP, musicNP, musicNP, 0, 0, 0, 0));
		// Right-aligns the button with a 25-pixel margin, using this stage's width.
		musicBtn.x = width - musicBtn.width - 25;
		musicBtn.y = y;
		// The btn05 image is added as a child of the button to mark music as off.
		if (!CommonResource.playMusic.get()) {
			musicBtn.addActor(new Image(CommonResource.instance.getTexture(CommonResource.btn05)));
		}
		addActor(musicBtn);
		musicBtn.setClickListener(new ClickListener() {
			public void click(Actor actor, float x, float y) {
				CommonResource.playMusic(2);
				if (CommonResource.playMusic.get()) {
					CommonResource.playMusic.set(false);
					musicBtn.addActor(new Image(CommonResource.instance.getTexture(CommonResource.btn05)));
				} else {
					CommonResource.playMusic.set(true);
					// Clearing the button's children removes the off-marker image, the only child
					// this code adds to it.
					musicBtn.clear();
				}
				Preferences prefs = LLKGame.getPreferences();
				// The key is always rewritten with the current flag, and flush writes it to
				// storage so the choice survives a restart.
				if (prefs.contains("playMusic")) {
					prefs.remove("playMusic");
				}
				prefs.putBoolean("playMusic", CommonResource.playMusic.get());
				prefs.flush();
			}
		});

		NinePatch restartNP = new NinePatch(CommonResource.instance.getTexture(CommonResource.restart));
		Button restart = new Button(new ButtonStyle(restartNP, restartNP, restartNP, 0, 0, 0, 0));
		restart.x = (Config.SCREEN_WIDTH - restart.width) / 2;
		restart.y = 200;
		addActor(restart);
		restart.setClickListener(new ClickListener() {
			public void click(Actor actor, float x, float y) {
				// hide restores music and the parent's input before the progress bar starts again.
				hide();
				progress.start();
			}
		});
	}

	private void initHelp() {
		Image bg = new Image(GameResource.instance.getTexture(GameResource.gameBg));
		bg.x = 0;
		bg.y = 0;
		bg.scaleX = Config.SCREEN_WIDTH / bg.width;
		bg.scaleY = Config.SCREEN_HEIGHT / bg.height;
		addActor(bg);

		Image stopBattle = new Image(CommonResource.instance.getTexture(CommonResource.stopBattle));
		stopBattle.x = (Config.SCREEN_WIDTH - stopBattle.width) / 2;
		stopBattle.y = 400;
		addActor(stopBattle);
	}

	@Override
	public void dispose() {
		// Actors are removed before the owned help stage and this stage are disposed.
		clear();
		help.dispose();
		super.dispose();
	}

	public void showStage() {
		showing = true;
		// Input goes to this stage so clicks reach the pause buttons; hide hands it back to the
		// parent.
		CommonResource.pauseMusic(bgMusic);
		Gdx.input.setInputProcessor(this);
	}

	public void hide() {
		showing = false;
		CommonResource.playMusic(bgMusic);
		Gdx.input.setInputProcessor(parent);
	}

	public boolean isShowing() {
		return showing;
	}
}
