/*
 * A four-page help overlay: a stretched background, a help panel and one page image at a time. A
 * back button sits at the bottom-left and previous/next buttons at the bottom-right. The page
 * buttons swap the page image and move index; location() then shows only the buttons that fit that
 * page. The overlay acts and draws only while shown, and show() and hide() move input between it
 * and the parent stage.
 */
package org.brironor.screen.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
 * 帮助界面
 */

public class Help extends Stage {
	private boolean showing;
	private Button nextPage;
	private Button prePage;
	private Image[] texts = new Image[4];
	/**
	 * Current page, kept between 0 and texts.length - 1 by the click guards.
	 */
	private int index = 0;
	
	private LLKGame game;
	
	private Stage parent;

	public Help(LLKGame game, Stage parent, float width,float height,
			boolean stretch) {
		super( width, height, stretch);
		
		this.game = game;
		this.parent = parent;
		// Pages must be built before initHelp, which adds texts[0].
		for(int i = 0; i < texts.length; i++){
			texts[i] = new Image(CommonResource.instance.getTexture(CommonResource.helpTexts[i]));
			texts[i].x = 80;
			// Each page's top edge sits at 660, and with its origin at the centre the 1.2 scale
			// grows it around its middle.
			texts[i].y = 760 - texts[i].height - 100;
			texts[i].originX = texts[i].width / 2;
			texts[i].originY = texts[i].height / 2;
			texts[i].scaleX = 1.2f;
			texts[i].scaleY = texts[i].scaleX;
		}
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
		NinePatch preNP = new NinePatch(CommonResource.instance.getTexture(CommonResource.btn01));
		prePage = new Button(new Button.ButtonStyle(preNP,
				preNP, preNP, 0,0,0,0));
		prePage.x = width - prePage.width * 2 - 50;
		prePage.y = 0;
		addActor(prePage);
		prePage.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {

				// On the first page the click changes nothing, but location() still runs.
				if(index > 0){
					CommonResource.playMusic(2);
					removeActor(texts[index]);
					index--;
					CommonResource.playMusic(3);
					addActor(texts[index]);
				}
				location();
			}
		});
		
		TextureRegion tr = new TextureRegion(CommonResource.instance.getTexture(CommonResource.btn06));
		NinePatch nextNP = new NinePatch(tr);
		nextPage = new Button(new Button.ButtonStyle(nextNP,
				nextNP, nextNP, 0,0,0,0));
		nextPage.x = width - tr.getRegionWidth();
		nextPage.y = 0;
		addActor(nextPage);
		nextPage.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {

				// Stops at the last page, index 3 for four texts.
				if(index + 1 < texts.length){
					removeActor(texts[index]);
					index++;
					CommonResource.playMusic(2);
					CommonResource.playMusic(3);
					addActor(texts[index]);
				}
				location();
			}
		});
		
		/** 返回 */
		ClickListener hide = new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				CommonResource.playMusic(2);
				Help.this.hide();
			}
		};
		NinePatch btnBgNp = new NinePatch(ResourceManager.getTexture(ResourceManager.goback));
		Button backBtnBg = new Button(new Button.ButtonStyle(btnBgNp,
				btnBgNp, btnBgNp, 0,0,0,0));
		backBtnBg.x = 0;
		backBtnBg.y = 0;
		backBtnBg.setClickListener(hide);
		addActor(backBtnBg);
		// Runs once here so page 0 starts with only the next button.
		location();
	}
	
	/**
	 * Places the page buttons for index: page 0 shows only next, page 3 only previous, and pages
	 * between show both. The getStage() checks keep a button from being added twice. With width
	 * 480 and an 80-wide button, the right slot is at 400 and the middle-page previous slot at 480
	 * - 160 - 50 = 270.
	 */
	private void location() {
		if(index == 0){
			prePage.remove();
			if(nextPage.getStage() != this){
				addActor(nextPage);
			}
			nextPage.x = width - prePage.width;
			nextPage.y = 0;
		} else if(index == 3){
			nextPage.remove();
			if(prePage.getStage() != this){
				addActor(prePage);
			}
			prePage.x = width - prePage.width;
			prePage.y = 0;
		} else{
			if(prePage.getStage() != this){
				addActor(prePage);
			}
			if(nextPage.getStage() != this){
				addActor(nextPage);
			}
			prePage.x = width - prePage.width * 2 - 50;
			prePage.y = 0;
			nextPage.x = width - prePage.width;
			nextPage.y = 0;
		}
	}
	
	private void initHelp() { 
		Image bg = new Image(GameResource.instance.getTexture(GameResource.gameBg));
		bg.x = 0;
		bg.y = 0;
		bg.scaleX = Config.SCREEN_WIDTH / bg.width;
		bg.scaleY = Config.SCREEN_HEIGHT / bg.height;
		addActor(bg);
		
		Image dialogBg = new Image(CommonResource.instance.getTexture(CommonResource.help));
		dialogBg.x = (width - dialogBg.width) / 2;
		dialogBg.y = height - dialogBg.height - 10;
		addActor(dialogBg);
		addActor(texts[0]);
	}
	
	@Override
	public void dispose() {
		this.clear();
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
