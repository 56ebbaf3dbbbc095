/*
 * Level-select stage for one gate. Levels are laid out nine per page, in a 3 x 3 grid of buttons,
 * on background pages that scroll sideways; the player drags them and they snap to the nearest
 * page on release. Only screens[0] is moved directly, by dragging or by a MoveTo action.
 * relocationBtn, run from the constructor and on every frame in render, places the other pages and
 * all buttons relative to it. Unlocked buttons open a common or boss game screen for the Level
 * stored against that button in datas; the back button and goback return to the mode screen.
 */
package org.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.brironor.LLKGame;
import org.brironor.bean.Gate;
import org.brironor.bean.Level;
import org.brironor.config.Config;
import org.brironor.resource.CommonResource;
import org.brironor.resource.GameResource;
import org.brironor.resource.GateResource;
import org.brironor.resource.ResourceManager;

public class GateScreen extends Stage implements CScreen {

	/**
	 * Key used by the one-argument setData and getData overloads.
	 */
	public static final Object DATA_KEY = new Object();

	/**
	 * Maps each level button to its Level; the click listener reads the Level back with
	 * getData(actor), so both buttons of a pair hold the same value.
	 */
	protected Map<Object, Object> datas = new HashMap<Object, Object>();
	private ArrayList<Button> bgBtns = new ArrayList<Button>();
	private ArrayList<Button> clickBtns = new ArrayList<Button>();
	private Image[] screens = null;
	private Gate gate;
	private LLKGame game;
	private OrthographicCamera guiCam;
	/**
	 * Counts drag events since the last touch down, starting at -1; the level click listener
	 * treats a value above 3 as a page swipe, not a tap.
	 */
	private int touchDragged = -1;
	private float preX;
	private int currentIndex;
	private Button stats;
	private Button titleBg;

	/**
	 * For each page, the x that screens[0] must take for that page to sit where page 0 starts.
	 * initScreens replaces this array with one entry per page.
	 */
	private float offsets[] = new float[3];
	private float gap;
	private float gapX;
	private float gapY;
	private float offsetY;

	public GateScreen(LLKGame game, float width, float height, boolean stretch, Gate gate, int index) {
		super(width, height, stretch);
		this.gate = gate;
		this.game = game;
		guiCam = new OrthographicCamera(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		guiCam.position.set(Config.SCREEN_WIDTH / 2, Config.SCREEN_HEIGHT / 2, 0);
		Gdx.input.setInputProcessor(this);
		initUI();

		// index must be below the page count, since initScreens sizes offsets to the number of
		// pages.
		screens[0].x = offsets[index];
		currentIndex = index;
		relocationBtn();
	}

	private void initUI() {
		initStatus();
		// 返回按钮
		NinePatch backNp = new NinePatch(ResourceManager.getTexture(ResourceManager.goback));
		Button backBtn = new Button(new Button.ButtonStyle(backNp, backNp, backNp, 0, 0, 0, 0));
		backBtn.x = 0;
		backBtn.y = 0;
		addActor(backBtn);
		backBtn.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				CommonResource.playMusic(2);
				toBack();
			}
		});

		NinePatch titleNp = new NinePatch(GateResource.instance.getTexture(GateResource.gateTitleBg));
		titleBg = new Button(new Button.ButtonStyle(titleNp, titleNp, titleNp, 0, 0, 0, 0));
		titleBg.x = (Config.SCREEN_WIDTH - titleBg.width) / 2;
		titleBg.y = 100;
		// The title is added to the stage only for battle-mode gates, although addMoveAction
		// changes its contents for every gate.
		if (gate.getGate() == Gate.MODEL_BATTLE) {
			addActor(titleBg);
		}
		initScreens();
	}

	private void toBack() {
		game.setScreen(new ModelScreen(game, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true, gate.getGate()));
	}

	private void initStatus() {
		NinePatch btnNp01 = new NinePatch(GateResource.instance.getTexture(GateResource.statusBg));
		stats = new Button(new Button.ButtonStyle(btnNp01, btnNp01, btnNp01, 0, 0, 0, 0));
		stats.x = Config.SCREEN_WIDTH - GateResource.instance.getTexture(GateResource.statusBg).getRegionWidth();
		stats.y = Config.SCREEN_HEIGHT - GateResource.instance.getTexture(GateResource.statusBg).getRegionHeight();
		addActor(stats);

		// Writes current/total as digit images onto the stage at the status box's left edge,
		// centred vertically using the divider texture's height.
		CommonResource.instance.stringToNumber(this, gate.getCurrCount() + "/" + gate.getTotalCount(), stats.x,
				stats.y + (stats.height - CommonResource.instance.getTexture(CommonResource.divTexture).getRegionHeight()) / 2);
	}

	private void initScreens() {
		// Pages sit 40 pixels below the bottom of the status box.
		offsetY = (stats.y - GateResource.instance.getTexture(GateResource.gateBg).getRegionHeight()) - 40;
		gap = 20;
		int count = gate.getMaxLevel();
		// 每屏 9 关，3 x 3 排列
		int screen = count / 9;
		// Rounds up: 20 levels give 2 full pages plus one for the remaining 2, so 3 pages.
		if ((count % 9) > 0) {
			screen++;
		}
		screens = new Image[screen];
		offsets = new float[screen];
		int i;
		for (i = 0; i < screen; i++) {
			screens[i] = new Image(GateResource.instance.getTexture(GateResource.gateBg));
			screens[i].touchable = true;
			screens[i].x = (Config.SCREEN_WIDTH - GateResource.instance.getTexture(GateResource.gateBg).getRegionWidth()) / 2f + i * gap;
			screens[i].y = offsetY;
			addActor(screens[i]);
			// Works out to base minus i times (width + gap). With base 40, width 400 and gap 20
			// the offsets are 40, -380 and -800, and moving screens[0] to -380 puts page 1 at 40.
			offsets[i] = screens[0].x - screens[0].width * i - i * gap;
		}

		gapX = 40;
		gapY = 90;
		NinePatch btnNp01 = new NinePatch(GateResource.instance.getTexture(GateResource.gateBtnBgTexture01));
		NinePatch btnNp02 = new NinePatch(GateResource.instance.getTexture(GateResource.gateBtnBgTexture02));
		for (i = 0; i < count; i++) {
			Level level = gate.getLevelByIndex(i);
			// Level i goes to page i / 9, row (i mod 9) / 3 and column (i mod 9) mod 3, with rows
			// counted down from the page's top edge; i = 13 lands on page 1, row 1, column 1.
			int index = i / 9;
			float sx = screens[index].x;
			float sy = screens[index].y + screens[index].height;
			int row = (i - index * 9) / 3;
			int col = (i - index * 9) % 3;
			Button bg = new Button(new Button.ButtonStyle(btnNp01, btnNp01, btnNp01, 0, 0, 0, 0));
			bg.x = sx + col * GateResource.instance.getTexture(GateResource.gateBtnBgTexture01).getRegionWidth() + col * gapX;
			bg.y = sy - (row + 1) * GateResource.instance.getTexture(GateResource.gateBtnBgTexture01).getRegionHeight() - row * gapY;

			Button click = new Button(new Button.ButtonStyle(btnNp02, btnNp02, btnNp02, 0, 0, 0, 0));
			click.x = bg.x;
			click.y = bg.y;
			// The click button overlays the background button at the same position; both get the
			// same listener and the same Level.
			initButtons(bg, click, level);
			setData(bg, level);
			setData(click, level);
			addActor(bg);
			addActor(click);
			bgBtns.add(bg);
			clickBtns.add(click);
		}

		titleBg.add(new Image(GateResource.instance.getTexture(GateResource.gateTitles[0])));
	}

	/**
	 * A level is playable when its number is at most gate.getLevel(). A playable level shows
	 * getMaxStarCount filled stars and empty ones up to three, so 1 earned star gives one filled
	 * and two empty; a locked level shows only a lock image. Boss levels show a picture chosen by
	 * getBattle instead of the level number.
	 */
	private void initButtons(Button bg, Button click, final Level level) {

		if (level.isBoss()) {
			bg.add(new Image(CommonResource.instance.getTexture(CommonResource.bosses[level.getBattle()])));
			bg.align(2);
			bg.pad(10);
		} else {
			Image[] imgs = ResourceManager.toNumberImage(level.getLevel() + "");
			for (Image img : imgs) {
				bg.add(img);
			}
		}
		click.align(4);
		bg.align(2);
		click.pad(10);
		bg.pad(10);
		if (level.getLevel() <= gate.getLevel()) {
			ClickListener cl = new ClickListener() {

				@Override
				public void click(Actor actor, float x, float y) {

					// 拖动翻屏时不进入关卡
					if (touchDragged > 3) {
						touchDragged = -1;
						return;
					}

					CommonResource.playMusic(2);
					final Level play = (Level) getData(actor);
					gate.setPlayLevel(play.getLevel());
					CommonResource.stopMusic(17);

					if (play.isBoss()) {
						// For a battle-mode boss with battle 0, an extra image is added, and the
						// boss screen starts only when that image is clicked; other bosses start
						// at once.
						if (play.getBattle() == 0 && play.getModel() == Gate.MODEL_BATTLE) {
							Image image = new Image(GameResource.instance.getTexture(GameResource.note));
							image.setClickListener(new ClickListener() {

								@Override
								public void click(Actor actor, float x, float y) {
									game.setScreen(new BossGameScreen(game, play, gate));
								}
							});
							addActor(image);
						} else {
							game.setScreen(new BossGameScreen(game, play, gate));
						}
					} else {
						game.setScreen(new CommonGameScreen(game, play, gate));
					}
				}
			};
			bg.setClickListener(cl);
			click.setClickListener(cl);
			int i;
			for (i = 0; i < level.getMaxStarCount(); i++) {
				click.add(new Image(CommonResource.instance.getTexture(CommonResource.stars[1])));
			}
			for (i = level.getMaxStarCount(); i < 3; i++) {
				click.add(new Image(CommonResource.instance.getTexture(CommonResource.stars[0])));
			}
		} else {
			click.add(new Image(GateResource.instance.getTexture(GateResource.lockTexture)));
		}
	}

	/**
	 * Rebuilds every page's x from screens[0] so the pages form a strip gap pixels apart. It then
	 * repeats the grid placement from initScreens, so the buttons follow their page during drags
	 * and the snap animation.
	 */
	private void relocationBtn() {
		int i;
		if (offsets.length > 1) {
			for (i = 1; i < offsets.length; i++) {
				screens[i].x = screens[0].x + screens[0].width * i + gap * i;
			}
		}
		int count = bgBtns.size();
		for (i = 0; i < count; i++) {
			int index = i / 9;
			float sx = screens[index].x;
			float sy = screens[index].y + screens[index].height;
			int row = (i - index * 9) / 3;
			int col = (i - index * 9) % 3;
			bgBtns.get(i).x = GateResource.instance.getTexture(GateResource.gateBtnBgTexture01).getRegionWidth() * col + sx + gapX * col;
			bgBtns.get(i).y = sy - (row + 1) * GateResource.instance.getTexture(GateResource.gateBtnBgTexture01).getRegionHeight() - gapY * row;
			clickBtns.get(i).x = GateResource.instance.getTexture(GateResource.gateBtnBgTexture01).getRegionWidth() * col + sx + gapX * col;
			clickBtns.get(i).y = sy - (row + 1) * GateResource.instance.getTexture(GateResource.gateBtnBgTexture01).getRegionHeight() - gapY * row;
		}
	}

	@Override
	public void pause() {
		CommonResource.pauseMusic(17);
	}

	@Override
	public void resume() {
		CommonResource.playMusic(17);
	}

	@Override
	public void dispose() {
		CommonResource.pauseMusic(17);
		super.dispose();
	}

	@Override
	public void render(float delta) {
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);
		// The background is drawn with blending off as a full-screen fill; blending is turned back
		// on before the stage draws its actors.
		batch.disableBlending();
		batch.begin();
		batch.draw(ResourceManager.getTexture(ResourceManager.bgs[2]), 0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		batch.end();

		// act advances the MoveTo on screens[0]; relocationBtn runs in the same frame so the other
		// pages and buttons move with it.
		act(delta);
		relocationBtn();
		batch.enableBlending();
		draw();

		batch.begin();

		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		CommonResource.playMusic(17, true);
	}

	@Override
	public void hide() {
	}

	@Override
	public void toHome() {
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Reset on each press so a new tap is not taken for a swipe.
		touchDragged = -1;
		preX = x;
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// screens[0] follows the finger by the horizontal change since the previous event, and the
		// other pages are rebuilt from it.
		screens[0].x += x - preX;
		if (offsets.length > 1) {
			for (int i = 1; i < offsets.length; i++) {
				screens[i].x = screens[0].x + screens[0].width * i + gap * i;
			}
		}
		preX = x;
		touchDragged++;
		return super.touchDragged(x, y, pointer);
	}

	/**
	 * Picks the page whose centre is closest to x = 240, counting only distances under the screen
	 * width, and animates to it. If no page is that close, index stays 0.
	 */
	public boolean touchUp(int x, int y, int pointer, int button) {
		preX = x;
		int length = offsets.length;
		int index = 0;
		float temp = Config.SCREEN_WIDTH;
		// 吸附到中心最接近屏幕中央的一屏
		for (int i = 0; i < length; i++) {
			if (Math.abs(screens[i].x + screens[i].width / 2 - 240) < temp) {
				index = i;
				temp = Math.abs(screens[i].x + screens[i].width / 2 - 240);
			}
		}
		addMoveAction(index);

		return super.touchUp(x, y, pointer, button);
	}

	private void addMoveAction(final int index) {

		// Animates screens[0], not screens[index], to the chosen page's offset over 0.2 seconds; y
		// stays the same because all pages share it.
		MoveTo moveto = MoveTo.$(offsets[index], screens[index].y, 0.2f);
		moveto.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				// The sound plays and currentIndex updates only when the animation ends on a
				// different page.
				if (currentIndex != index) {
					CommonResource.playMusic(3);
					currentIndex = index;
				}
			}
		});
		screens[0].action(moveto);
		titleBg.clear();
		// The title changes at once, before the animation finishes.
		titleBg.add(new Image(GateResource.instance.getTexture(GateResource.gateTitles[index])));
	}

	/**
	 * Null keys are ignored, and a repeated key overwrites the earlier value.
	 */
	public void setData(Object key, Object data) {
		if (key != null) {
			datas.put(key, data);
		}
	}

	public void setData(Object data) {
		setData(DATA_KEY, data);
	}

	public Object getData(Object key) {
		return key == null ? null : datas.get(key);

	}

	public Object getData() {
		return getData(DATA_KEY);
	}

	@Override
	public boolean goback() {
		CommonResource.playMusic(0);
		toBack();
		return false;
	}
}
