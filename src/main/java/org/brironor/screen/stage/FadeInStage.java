/*
 * A blocking overlay that draws a stretched background and a spinning sprite centred on the
 * screen, taking input while shown. Dragging on the background spends a budget of 2000 units by
 * distance moved and fades the sprite in step. The overlay hides itself when the budget is nearly
 * gone, or once continueTime reaches 5000 while the progress bar runs. toHide() resets the budget,
 * the timer and the sprite's alpha for the next toShow().
 */
package org.brironor.screen.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.brironor.config.Config;
import org.brironor.entity.ProgressBar;
import org.brironor.resource.CommonResource;
import org.brironor.resource.GameResource;

/**
 * 旋转图标的遮罩界面，拖动背景使图标淡出
 */

public class FadeInStage extends Stage {
	/**
	 * Counts act calls while shown; the sprite turns on every even count.
	 */
	long frames;
	private boolean showing;
	/**
	 * total is the full drag budget; curr is what remains, and curr / total is the sprite's alpha.
	 */
	float total = 2000.0f;
	float curr = total;
	long continueTime = 0;
	float degrees = 0;
	
	private Stage parent;
	SpriteBatch batcher;
	private Sprite sprite;
	private MoveImage bg;
	ProgressBar progress;
	
	public FadeInStage(Stage parent, float width,float height,
			boolean stretch, ProgressBar progress) {
		super( width, height, stretch);
		this.parent = parent;
		batcher = new SpriteBatch();
		sprite = new Sprite(GameResource.instance.getTexture(GameResource.simayi));
		sprite.setX( (Config.SCREEN_WIDTH - sprite.getWidth()) / 2);	//图标左下角x坐标
		sprite.setY( (Config.SCREEN_HEIGHT - sprite.getHeight()) / 2);	//图标左下角y坐标
		bg = new MoveImage(CommonResource.instance.getTexture(CommonResource.dialogBg01));
		bg.x = 0;
		bg.y = 0;
		bg.scaleX = Config.SCREEN_WIDTH / bg.width;
		bg.scaleY = Config.SCREEN_HEIGHT / bg.height;
		addActor(bg);
		bg.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				
			}
		});
		this.progress = progress;
	}

	public void addActorBefore(Actor actorBefore, Actor actor) {
		root.addActorBefore(actorBefore, actor);
	}

	public void toShow() {
		bg.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				
			}
		});
		
		showing = true;
		Gdx.input.setInputProcessor(this);
	}

	public void toHide() {
		continueTime = 0;
		curr = total;
		showing = false;
		sprite.setColor(1, 1, 1, 1);
		Gdx.input.setInputProcessor(parent);
	}

	@Override
	public void act(float delta) {
		if( showing ) {
			super.act(delta);
			frames++;
			if(frames % 2 == 0){	//每两帧旋转一次图标
				// Turns 30 degrees every two frames; degrees keeps decreasing and is never
				// wrapped.
				sprite.setRotation(degrees -= 30);		//控制图标旋转的角度
			}
			// The bar's start time is moved on every frame it runs, so this adds the frame time;
			// while the bar is paused it would add the whole pause on every frame.
			if (!progress.isPause()) {
				continueTime += (System.currentTimeMillis() - progress.getStartTime());
			}
			if(continueTime >= 5000){
				toHide();
			}
		}
	}
	
	@Override
	public void draw() {
		if( showing ) {
			super.draw();
			// The sprite uses its own batch after the stage draws, so it appears over the
			// background.
			batcher.begin();
			sprite.draw(batcher);
			batcher.end();
		}
	}
	
	@Override
	public void dispose() {
		batcher.dispose();
		super.dispose();
	}

	public boolean isShowing() {
		return showing;
	}
	
	class MoveImage extends Image {
		//上一次触摸的位置
		private float preX;
		private float preY;
		public MoveImage(TextureRegion texture) {
			super(texture);
			touchable = true;
		}
		
		@Override
		public boolean touchDown(float x, float y, int pointer) {
			preX = x;
			preY = y;
			return super.touchDown(x, y, pointer);
		}
		
		@Override
		public void touchDragged(float x, float y, int pointer) {
			float tx = Math.abs(x - preX);
			float ty = Math.abs(y - preY);
			// A drag costs the Manhattan distance moved since the last event; e.g. (100, 100) to
			// (130, 140) costs 70, taking curr from 2000 to 1930 and alpha to 0.965.
			curr = curr - tx - ty;
			if( curr < 0 )
				curr = 0;
			float alpha = curr / total;
			// alpha below 0.005 means curr is under 10 of 2000, so the overlay hides instead of
			// fading further.
			if( alpha < 0.005 ) {
				toHide();
			}
			else {
				sprite.setColor(1, 1, 1, alpha);
				preX = x;
				preY = y;
				super.touchDragged(tx, ty, pointer);
			}
		}
		
		@Override
		public void touchUp(float x, float y, int pointer) {
			super.touchUp(x, y, pointer);
			preX = 0;
			preY = 0;
		}
	}
}
