/*
 * Loading screen shown before the game assets are loaded. For a few frames it draws a background,
 * a centred logo and a loading image. It then loads all texture groups at once and switches to
 * LogoScreen. Only ResourceManager textures are drawn here, since the other resource groups are
 * loaded at the end of render.
 */
package org.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.brironor.LLKGame;
import org.brironor.config.Config;
import org.brironor.resource.CommonResource;
import org.brironor.resource.GameResource;
import org.brironor.resource.GateResource;
import org.brironor.resource.ModelResource;
import org.brironor.resource.ResourceManager;

public class LoadScreen implements CScreen {

	private LLKGame game;
	private OrthographicCamera guiCam;
	private SpriteBatch batcher;
	private Stage stage;
	private Sprite logoSprite;

	public LoadScreen(LLKGame game) {
		this.game = game;
		guiCam = new OrthographicCamera(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		guiCam.position.set(Config.SCREEN_WIDTH / 2, Config.SCREEN_HEIGHT / 2, 0);
		batcher = new SpriteBatch();
		stage = new Stage(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true);
		Gdx.input.setInputProcessor(stage);
		logoSprite = new Sprite(ResourceManager.getTexture(ResourceManager.logoTexture));
		// The logo is centred horizontally with its top 50 pixels below the top of the screen; the
		// loading image sits 100 pixels below the logo's bottom.
		logoSprite.setX((Config.SCREEN_WIDTH - ResourceManager.getTexture(ResourceManager.logoTexture).getRegionWidth()) / 2f);
		logoSprite.setY(Config.SCREEN_HEIGHT - ResourceManager.getTexture(ResourceManager.logoTexture).getRegionHeight() - 50);

		Image img = new Image(ResourceManager.getTexture(ResourceManager.loading));
		img.x = 250;
		img.y = logoSprite.getY() - 100;
		stage.addActor(img);

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batcher.dispose();
		stage.dispose();
	}

	/**
	 * Counts rendered frames, starting from the int default of 0.
	 */
	int frames;

	@Override
	public void render(float delta) {

		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		// The background is drawn without blending, and blending is turned back on for the logo.
		batcher.disableBlending();
		batcher.begin();
		// 游戏背景
		batcher.draw(ResourceManager.getTexture(ResourceManager.bgs[1]), 0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		batcher.end();

		batcher.enableBlending();
		batcher.begin();
		logoSprite.draw(batcher);
		batcher.end();
		stage.act(delta);
		stage.draw();
		// 先显示几帧加载画面，再加载全部资源
		frames++;
		// True first when frames reaches 6. The loads then run inside that frame, so the last
		// drawn frame stays visible while they block, and the screen changes once they return.
		if (frames > 5) {
			CommonResource.loadTexture();
			GameResource.instance.load();
			ModelResource.instance.load();
			GateResource.instance.load();
			game.setScreen(new LogoScreen(game));
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public boolean goback() {
		return true;
	}

	@Override
	public void toHome() {
	}
}
