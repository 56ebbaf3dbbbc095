/*
 * Mode-selection screen that is itself the Stage: it shows three mode buttons, each with a title
 * and a note image, on side-by-side pages one screen width apart, and the player swipes between
 * them. The x of models[0] drives the whole layout; relocationBtn derives the page offset ox from
 * it and moves every other actor to match. render calls it each frame after act, so a MoveTo
 * running on models[0] carries the whole row. touchUp snaps to the page whose button centre is
 * closest to x = 240, and the click listeners use the drag counter to ignore clicks that end a
 * swipe.
 */
package org.brironor.screen;

import com.badlogic.gdx.Gdx;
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

import org.brironor.LLKGame;
import org.brironor.bean.Gate;
import org.brironor.config.Config;
import org.brironor.resource.CommonResource;
import org.brironor.resource.ModelResource;
import org.brironor.resource.ResourceManager;

/**
 * 游戏模式选择界面
 */
public class ModelScreen extends Stage implements CScreen {

	/**
	 * Left edge of page 0; page i begins at ox + i * SCREEN_WIDTH, and the backgrounds in render
	 * scroll with it.
	 */
	private float ox = 0;
	private LLKGame game;
	private OrthographicCamera guiCam;
	private Button[] models = new Button[3];
	/** 标题 */
	private Image[] titles = new Image[3];
	/**
	 * The models[0].x value that centres page i: modelGapX - i * SCREEN_WIDTH. With a 480 width
	 * and a gap of 100 this gives 100, -380 and -860.
	 */
	private float[] offsets = new float[3];
	/**
	 * Left margins that centre the button, title and note images within one page width.
	 */
	private float modelGapX, modelY, titleGapX, titleY, noteGapX;

	private Image[] notes = new Image[3];
	/**
	 * Page chosen by the last finished snap; it is compared with each new snap so that sound 3
	 * plays only when the page changes.
	 */
	private int currentIndex;

	private float preX;

	/**
	 * Number of drag events that moved the pages since the last touch down; -1 means none yet.
	 */
	private int touchDragged = -1;

	public ModelScreen(LLKGame game, float width, float height, boolean stretch, int index) {
		super(width, height, stretch);
		this.game = game;
		guiCam = new OrthographicCamera(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		guiCam.position.set(240.0F, 400.0F, 0);

		Gdx.input.setInputProcessor(this);

		initUI();
		// Only models[0] is placed; relocationBtn then aligns every other actor to the chosen
		// page.
		models[0].x = offsets[index];
		currentIndex = index;
		relocationBtn();
	}

	private void initUI() {
		// 模式选择
		modelSelector();
		// 初始化返回按钮
		initGotoBackBtn();
	}

	private void modelSelector() {
		modelY = Config.SCREEN_HEIGHT - 80
				- ModelResource.instance.getTexture(ModelResource.models01[0]).getRegionHeight();
		titleY = modelY - ModelResource.instance.getTexture(ModelResource.modelTitles[0]).getRegionHeight() - 30;
		modelGapX = (Config.SCREEN_WIDTH - ModelResource.instance.getTexture(ModelResource.models01[0]).getRegionWidth())
				/ 2;
		titleGapX = (Config.SCREEN_WIDTH
				- ModelResource.instance.getTexture(ModelResource.modelTitles[0]).getRegionWidth()) / 2;
		noteGapX = (Config.SCREEN_WIDTH - ModelResource.instance.getTexture(ModelResource.notes[0]).getRegionWidth()) / 2;
		for (int i = 0, length = models.length; i < length; i++) {
			NinePatch np = new NinePatch(ModelResource.instance.getTexture(ModelResource.models[i]));
			NinePatch np01 = new NinePatch(ModelResource.instance.getTexture(ModelResource.models01[i]));
			models[i] = new Button(new Button.ButtonStyle(np, np01, np, 0, 0, 0, 0));
			models[i].x = ox + i * Config.SCREEN_WIDTH + modelGapX;
			models[i].y = modelY;
			addActor(models[i]);
			titles[i] = new Image(ModelResource.instance.getTexture(ModelResource.modelTitles[i]));
			titles[i].x = ox + i * Config.SCREEN_WIDTH + titleGapX;
			titles[i].y = titleY;
			addActor(titles[i]);

			notes[i] = new Image(ModelResource.instance.getTexture(ModelResource.notes[i]));
			notes[i].x = ox + i * Config.SCREEN_WIDTH + noteGapX;
			notes[i].y = titleY - ModelResource.instance.getTexture(ModelResource.notes[i]).getRegionHeight() - 50;
			addActor(notes[i]);

			// Recorded while ox is still 0, so these offsets are absolute targets for models[0].x.
			offsets[i] = modelGapX - i * Config.SCREEN_WIDTH;
		}

		models[0].setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				// 这里只是一个粗略判断，真正判断是否点击应该根据触屏坐标和图片所在区域相关联
				if (touchDragged > 3) {
					// A swipe that moved the pages more than four times cancels this click; the
					// counter is reset so the next click is not blocked as well.
					touchDragged = -1;
					return;
				}

				CommonResource.playMusic(2);
				// Sound 2 plays before GateScreen opens with the gate for this mode.
				game.setScreen(new GateScreen(game, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true, LLKGame.getGate(Gate.MODEL_BATTLE), 0));
			}
		});
		models[1].setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				// 这里只是一个粗略判断，真正判断是否点击应该根据触屏坐标和图片所在区域相关联
				if (touchDragged > 3) {
					touchDragged = -1;
					return;
				}
				CommonResource.playMusic(2);
				game.setScreen(new GateScreen(game, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true, LLKGame.getGate(Gate.MODEL_CHALLENGE), 0));
			}
		});
		models[2].setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				// 这里只是一个粗略判断，真正判断是否点击应该根据触屏坐标和图片所在区域相关联
				if (touchDragged > 3) {
					touchDragged = -1;
					return;
				}
				CommonResource.playMusic(2);
				game.setScreen(new GateScreen(game, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true, LLKGame.getGate(Gate.MODEL_FALLOW), 0));
			}
		});
	}

	/**
	 * 回退按钮
	 */
	private void initGotoBackBtn() {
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

	}

	private void toBack() {
		// Creating the LogoScreen also makes its stage the input processor again.
		game.setScreen(new LogoScreen(game));
	}

	private void relocationBtn() {
		// ox is models[0].x less its in-page margin; every other actor is recomputed from it.
		ox = models[0].x - modelGapX;
		for (int i = 0, length = models.length; i < length; i++) {
			models[i].x = ox + i * Config.SCREEN_WIDTH + modelGapX;
			titles[i].x = ox + i * Config.SCREEN_WIDTH + titleGapX;
			notes[i].x = ox + i * Config.SCREEN_WIDTH + noteGapX;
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
		super.dispose();
	}

	@Override
	public void render(float delta) {
		GLCommon gl = Gdx.gl;

		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);

		guiCam.update();

		batch.setProjectionMatrix(guiCam.combined);

		batch.disableBlending();
		// 绘制图片
		batch.begin();
		// One background per bgs entry, each a full page wide and shifted by ox, so they scroll
		// together with the buttons.
		for (int i = 0, length = ResourceManager.bgs.length; i < length; i++) {
			batch.draw(ResourceManager.getTexture(ResourceManager.bgs[i]), ox + i * Config.SCREEN_WIDTH, 0,
					Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		}
		batch.end();

		// act runs before relocationBtn so that any MoveTo step applied to models[0] this frame
		// reaches every other actor before draw().
		act(delta);

		// 更新坐标（手势）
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
		CommonResource.pauseMusic(17);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// A new touch clears the drag count and records the starting x that each drag step is
		// measured from.
		touchDragged = -1;
		preX = x;
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// A step that would bring models[0] to or past the first or last page's offset is dropped;
		// the page does not move and the count does not grow. With offsets 100 and -860,
		// models[0].x must stay strictly between them.
		float tempX = models[0].x + x - preX;

		if (tempX >= offsets[0] || tempX <= offsets[2]) {
			return super.touchDragged(x, y, pointer);
		}

		models[0].x = models[0].x + (x - preX);
		relocationBtn();
		preX = x;
		// Counts only the steps that actually moved the pages; the click listeners read this
		// count.
		touchDragged++;
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		preX = x;
		// Distance from each button's centre to x = 240. Example: width 480, button width 280, gap
		// 100, models[0].x = -200 gives centres -60, 420 and 900, distances 300, 180 and 660, so
		// index 1 wins.
		float offset01 = Math.abs(models[0].x + models[0].width / 2 - 240.0F);
		float offset02 = Math.abs(models[1].x + models[1].width / 2 - 240.0F);
		float offset03 = Math.abs(models[2].x + models[2].width / 2 - 240.0F);

		int index = -1;

		// When distances are equal, the later index is chosen.
		if (offset01 < offset02) {
			if (offset01 < offset03) {
				index = 0;
			} else {
				index = 2;
			}
		} else {
			if (offset02 < offset03) {
				index = 1;
			} else {
				index = 2;
			}
		}

		addMoveAction(index);
		return super.touchUp(x, y, pointer, button);
	}

	private void addMoveAction(final int index) {
		// Slides models[0] to the chosen page's offset in 0.15 s with y unchanged; render carries
		// the rest of the row along.
		MoveTo moveto = MoveTo.$(offsets[index], models[0].y, 0.15f);
		moveto.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				// Sound 3 and the index update happen only once the slide finishes and only if the
				// page actually changed.
				if (currentIndex != index) {
					CommonResource.playMusic(3);
					currentIndex = index;
				}
			}
		});
		models[0].action(moveto);
	}

	@Override
	public boolean goback() {
		CommonResource.playMusic(0);
		toBack();
		// It leaves for LogoScreen itself and returns false.
		return false;
	}

	@Override
	public void toHome() {
	}

}
