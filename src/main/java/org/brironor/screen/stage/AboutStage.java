/*
 * A full-screen about overlay: it stretches a background over the screen and puts a back button in
 * the bottom-left corner. It updates and draws only while shown. show() hands input to it, and
 * hide() hands input back to the parent stage; the back button calls hide().
 */
package org.brironor.screen.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.brironor.LLKGame;
import org.brironor.config.Config;
import org.brironor.resource.CommonResource;
import org.brironor.resource.GameResource;
import org.brironor.resource.ResourceManager;

/**
 * 关于界面
 */

public class AboutStage extends Stage {
	/**
	 * Starts false, so the stage does nothing until show() is called.
	 */
	private boolean showing;
	
	private LLKGame game;
	
	private Stage parent;


	public AboutStage(LLKGame game, Stage parent, float width,float height,
			boolean stretch) {
		super( width, height, stretch);
		
		this.game = game;
		this.parent = parent;
		// The background is added before the button so the button is drawn on top of it.
		initHelp();
		initBtns();
	}
	

	@Override
	public void act(float delta) {
		if( showing ) {
			
			super.act(delta);
		}
	}
	
	@Override
	public void draw() {
		if( showing ) {
			super.draw();
		}
	}
	
	private void initBtns() {
		/** 返回 */
		ClickListener hide = new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				CommonResource.playMusic(2);
				AboutStage.this.hide();
			}
		};
		NinePatch btnBgNp = new NinePatch(ResourceManager.getTexture(ResourceManager.goback));
		Button backBtnBg = new Button(new Button.ButtonStyle(btnBgNp,
				btnBgNp, btnBgNp, 0,0,0,0));
		backBtnBg.x = 0;
		backBtnBg.y = 0;
		backBtnBg.setClickListener(hide);
		addActor(backBtnBg);
		
	}
	
	private void initHelp() { 
		Image bg = new Image(GameResource.instance.getTexture(GameResource.gameBg));
		bg.x = 0;
		bg.y = 0;
		// Scales the texture to fill the screen; e.g. a 240-wide texture on a 480-wide screen gets
		// scaleX 2.
		bg.scaleX = Config.SCREEN_WIDTH / bg.width;
		bg.scaleY = Config.SCREEN_HEIGHT / bg.height;
		addActor(bg);
	}
	
	@Override
	public void dispose() {
		this.clear();
		// Returns input to the parent before the stage's own resources are released.
		Gdx.input.setInputProcessor(parent);
		super.dispose();
	}
	public void show() {
		showing = true;
		Gdx.input.setInputProcessor(this);
	}
	public void hide() {
		showing = false;
		Gdx.input.setInputProcessor(parent);
	}
	public boolean isShowing() {
		return showing;
	}
	
	
	
	
}
