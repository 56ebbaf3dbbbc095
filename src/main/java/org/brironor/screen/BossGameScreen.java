/*
 * Runs a boss fight on top of the base game screen: each hit knocks one of ten beans off the boss,
 * and ten hits set win. While the clock runs, renderBoss ticks a skill timer that fires this
 * battle's skill. The skills are falling fires that fix cells, a drag-away overlay, a time
 * penalty, a healed bean, a fade, or a darkened board. addIcon also brings back hidden cells in
 * pairs as boss icons for a while. initTitle builds the boss, beans, sword and blood, so it must
 * run before blood() or the hit animations.
 */
package org.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brironor.LLKGame;
import org.brironor.bean.Gate;
import org.brironor.bean.Level;
import org.brironor.config.Config;
import org.brironor.entity.Animation;
import org.brironor.entity.Grid;
import org.brironor.resource.CommonResource;
import org.brironor.resource.GameResource;

public class BossGameScreen extends GameScreen {
	
	private Image boss;
	private Button[] beans;
	private Animation blood;
	private Animation sword;
	/**
	 * Beans knocked off so far, from 0 to 10; it also indexes the next bean to clear.
	 */
	private int index = 0;
	private Image fires[] = new Image[6];
	private Animation bombs[] = new Animation[6];
	/**
	 * Pairs each fire image with its own explosion, so a landing fire can find which bomb to play.
	 */
	private Map<Actor, Animation> fireBomb = new HashMap<Actor, Animation>();
	/**
	 * Cell each falling fire aims at, kept until the fire lands.
	 */
	private Map<Actor, Grid> fixGrid = new HashMap<Actor, Grid>();
	private List<Grid> bossIcon = new ArrayList<Grid>();
	private boolean showLiang = false;
	private long liangContinue = 0;
	private Image bg;
	/**
	 * Start positions of the four drag pieces; showLiang resets them here and touchDragged
	 * measures from them.
	 */
	private float xs[] = new float[4];
	private float ys[] = new float[4];
	private MoveImage moves[] = new MoveImage[4];
	private int indexMove = 0;
	/**
	 * Distance a piece must travel past its start before it is removed.
	 */
	float offset = 80.0f;

	protected Animation reduceTime;
	protected Animation addBlood;

	/**
	 * Six fires, spaced 55 apart from x 20, each get a bomb animation. The penalty and heal
	 * animations start playing hidden, so later calls need only reset and setVisible.
	 */
	public BossGameScreen(LLKGame game,Level level,Gate gate) {
		super(game, level, gate);
		for(int i=0;i<6;i++) {
			fires[i] = new Image(GameResource.instance.getTexture(GameResource.fire));
			fires[i].x = i*55+20;
			int count = GameResource.bossBomb.length;
			Sprite sp[] = new Sprite[count];
			for(int j=0;j<count;j++) {
				sp[j] = new Sprite(GameResource.instance.getTexture(GameResource.bossBomb[j]));
			}
			bombs[i] = new Animation(0,0,0.15f,sp);
			bombs[i].setVisible(false);
			bombs[i].startPlay();
			fireBomb.put(fires[i], bombs[i]);
		}
		int count = GameResource.lvbu.length;
		Sprite sp[] = new Sprite[count];
		for(int j=0;j<count;j++) {
			sp[j] = new Sprite(GameResource.instance.getTexture(GameResource.lvbu[j]));
		}
		reduceTime = new Animation(0,0,0.15f,sp);
		reduceTime.setVisible(false);
		reduceTime.startPlay();

		count = GameResource.caoren.length;
		sp = new Sprite[count];
		for(int j=0;j<count;j++) {
			sp[j] = new Sprite(GameResource.instance.getTexture(GameResource.caoren[j]));
		}
		addBlood = new Animation(0,0,0.15f,sp);
		addBlood.setVisible(false);
		addBlood.startPlay();
		
		addLiangBtns();
		addIconTime = 0L;
		bossSkillTime = 0L;
	}
	/**
	 * While beans remain, plays the strike sounds and shows sword and blood 25 left of and below
	 * the next bean. It then empties that bean and shakes the boss 5 diagonally and back in three
	 * 0.05 s steps.
	 */
	@Override
	protected void blood() {
		if(index<beans.length) {
			CommonResource.playMusic(1);
			CommonResource.playMusic(13);
			CommonResource.playMusic(14);
			sword.reset();
			sword.setVisible(true);
			Gdx.input.vibrate(60);
			blood.setX(beans[index].x-25);
			blood.setY(beans[index].y-25);
			blood.reset();
			blood.setVisible(true);
			beans[index].clear();
			index++;
			float x = boss.x;
			float y = boss.y;
			Action action = Sequence.$(MoveTo.$(x-5,y-5,0.05f),
					MoveTo.$(x+5,y+5,0.05f),MoveTo.$(x,y,0.05f));
			action.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					boss.clearActions();
				}
			});
			boss.action(action);
		}
		if(index>=10) {
			win = true;
		}
	}
	
	/**
	 * Boss heal: undoes the last hit by refilling bean index-1 with a full bean, playing the heal
	 * animation there and shaking the boss vertically. With no bean knocked off it does nothing.
	 */
	private void addBlood() {
		if(index>0) {
			index--;
			beans[index].add(new Image(GameResource.instance.getBeans()[0]));
			float x = boss.x;
			float y = boss.y;
			addBlood.setX(beans[index].x);
			addBlood.setY(beans[index].y);
			addBlood.reset();
			addBlood.setVisible(true);
			CommonResource.playMusic(23);
			Action action = Sequence.$(MoveTo.$(x,y-5,0.05f),
					MoveTo.$(x,y+5,0.05f),MoveTo.$(x,y,0.05f));
			action.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					boss.clearActions();
				}
			});
			boss.action(action);
		}
	}
	
	public void flash() {
		CommonResource.playMusic(7);		
	}
	/**
	 * Stacks two skill buttons at the top, right of the progress bar with gaps of 5, then centres
	 * the boss in the width to their right.
	 */
	protected void initTitle() {
		super.initTitle();
		float ox = 5.0f;
		float oy = 5.0f;
		
		NinePatch btnNp01 = new NinePatch(GameResource.instance.getTexture(GameResource.commonSkill));
		Button skill01 = new Button(new Button.ButtonStyle(btnNp01, btnNp01, btnNp01, 0, 0, 0, 0));
		skill01.x = progressBar.getWidth() + ox;
		skill01.y = Config.SCREEN_HEIGHT - GameResource.instance.getTexture(GameResource.commonSkill).getRegionHeight()-oy;
		addActor(skill01);
		
		NinePatch btnNp02 = new NinePatch(GameResource.instance.getTexture(GameResource.skills[level.getBattle()]));
		Button skill02 = new Button(new Button.ButtonStyle(btnNp02, btnNp02, btnNp02, 0, 0, 0, 0));
		skill02.x = progressBar.getWidth() + ox;
		skill02.y = skill01.y - GameResource.instance.getTexture(GameResource.skills[level.getBattle()]).getRegionHeight() - oy;
		addActor(skill02);
		
		boss = new Image(CommonResource.instance.getTexture(CommonResource.bosses[level.getBattle()]));
		float sx = skill01.x+skill01.width;
		// With width 480, sx 100 and a boss 180 wide, x = (480-100-180)/2+100 = 200.
		boss.x = (Config.SCREEN_WIDTH-sx-CommonResource.instance.getTexture(CommonResource.bosses[level.getBattle()]).getRegionWidth())/2f+sx;
		boss.y = skill02.y;
		addActor(boss);
		
		beans = new Button[10];
		int length = beans.length;
		ox = 10;
		TextureRegion regions[] = GameResource.instance.getBeans();
		oy = progressBar.getY() -  regions[1].getRegionHeight()-10.0f;
		// Beans sit in a row under the progress bar, each region width plus 12 apart from x 10;
		// with regions 30 wide, bean 2 sits at 10+60+24 = 94.
		for(int i=0;i<length;i++) {
			beans[i] =  new Button(regions[1]);
			beans[i].x = ox + regions[1].getRegionWidth()*i+i*12;
			beans[i].y = oy;
			beans[i].add(new Image(regions[0]));
			addActor(beans[i]);
		}
		
		int count = GameResource.blood.length;
		Sprite sp[] = new Sprite[count];
		for(int j=0;j<count;j++) {
			sp[j] = new Sprite(GameResource.instance.getTexture(GameResource.blood[j]));
		}
		blood = new Animation(0,0,0.15f,sp);
		blood.setVisible(false);
		blood.startPlay();
		
		count = GameResource.sword.length;
		sp = new Sprite[count];
		for(int j=0;j<count;j++) {
			sp[j] = new Sprite(GameResource.instance.getTexture(GameResource.sword[j]));
		}
		sword = new Animation(0,0,0.15f,sp);
		sword.setVisible(false);
		sword.startPlay();
		sword.setX(boss.x-20);
		sword.setY(boss.y);
	}
	/**
	 * Skills tick only while the clock runs, the game is not paused and the fight is not won; all
	 * boss animations draw in one batch after the dialog.
	 */
	public void renderBoss(float delta) {
		if(!progressBar.isTimeOver()&&!win&&!progressBar.isPause()) {
			bossSkill();
		}
		if(dialog!=null) {
			dialog.draw();
		}
		batcher.begin();
		reduceTime.render(batcher, delta);
		addBlood.render(batcher, delta);

		if(sword!=null)
			sword.render(batcher, delta);
		if(blood!=null)
			blood.render(batcher, delta);

		for(Animation ani:bombs) {
			if(ani!=null)
				ani.render(batcher, delta);
		}
		
		if(winAnimation!=null) {
			winAnimation.render(batcher, delta);
		}
		batcher.end();
	}
	
	/**
	 * Each call adds the gap between now and the progress bar's start time; past
	 * Config.bossSkillOffset the sum resets and this battle's skill fires.
	 */
	private void bossSkill() {
		if(level.isBoss()) {
			bossSkillTime += System.currentTimeMillis()-progressBar.getStartTime();
			if(bossSkillTime>Config.bossSkillOffset) {
				bossSkillTime = 0L;
				switch (level.getBattle()) {
				case 0:
					//清除选中
					clearSelect();
					CommonResource.playMusic(23);
					fire();
					break;
				case 1:
					if(!showLiang) {
						clearSelect();
						CommonResource.playMusic(23);
						showLiang = true;
						showLiang();
						liangContinue = 0L;
					}
					break;
				case 2:
					CommonResource.playMusic(23);
					// Takes six seconds off the clock.
					showReduceTimeAnimation(reduceTime, -1000*6);
					break;
				case 3:
					addBlood();
					break;
				case 4:
					clearSelect();
					CommonResource.playMusic(23);
					fadeIn.toShow();
					break;
				case 5:
					clearSelect();
					CommonResource.playMusic(23);
					iconFadeTo();
					break;
				default:
					break;
				}
			}
		}
		// The overlay closes by itself once its sum, built the same way, passes 5000, even if
		// pieces remain.
		if(showLiang) {
			liangContinue += System.currentTimeMillis()-progressBar.getStartTime();
			if(liangContinue>5000) {
				liangContinue = 0L;
				showLiang = false;
				hideLiang();
			}
		}
	}
	/**
	 * A negative time shortens the clock. The alarm sound starts or stops to match the bar, and
	 * the animation sits 80 left of and 40 under the bar's progress point.
	 */
	protected void showReduceTimeAnimation(Animation animation,long time) {
		progressBar.addTime(time);
		if(progressBar.isAlarm()) {
			CommonResource.playMusic(25);
		}else {
			CommonResource.stopMusic(25);
		}
		animation.setX(progressBar.getProgressX()-80);
		animation.setY(progressBar.getY()-40);
		animation.reset();
		animation.setVisible(true);
		
	}
	
	/**
	 * Recolours rows 1 to 8 and columns 1 to 6 by changing each cell's Color in place.
	 */
	private void setColor(float r,float g,float b,float a) {
		for(int x = 1;x<=6;x++) {
			for(int y=1;y<=8;y++) {
				Color color = grid[y][x].color;
				color.r = r;
				color.g = g;
				color.b = b;
				color.a = a;
			}
		}
	}
	
	/**
	 * Darkens the board for five seconds. The Delay on grid[1][1] serves only as a timer; its
	 * listener restores white and clears toBlack.
	 */
	private void iconFadeTo() {
		toBlack = true;
		setColor(0.1f, 0.1f, 0.1f, 1.0f);
		Action action = Delay.$(5.0f);
		action.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				setColor(1.0f, 1.0f, 1.0f, 1.0f);
				toBlack = false;
				action.getTarget().clearActions();
			}
		});
		grid[1][1].action(action);

	}
	
	/**
	 * Besides the timed refill, after Config.addBossIconOffset it revives hidden cells in pairs
	 * with boss icons. After Config.clearBossIconOffset it hides them again, clearing the
	 * selection if it held one.
	 */
	@Override
	protected void addIcon() {
		long currTime = System.currentTimeMillis();
		addIconTime += currTime-progressBar.getStartTime();
		if(addIconTime>Config.addOffset) {
			addIconTime=0L;
			addIcon(6,1);
		}
		bossIconTime += currTime-progressBar.getStartTime();
		if(bossIconsShown) {
			if(bossIconTime>Config.clearBossIconOffset) {
				for(Grid g:bossIcon) {
					g.setState(Grid.HIDE);
					hides.add(g);
					if(g.equals(preGrid)) {
						clearSelect();
					}
				}
				bossIcon.clear();
				bossIconsShown = false;
				bossIconTime = 0L;
			}
		}else {
			if(bossIconTime>Config.addBossIconOffset) {
				// Takes at most six cells, two at a time from the front of hides: 5 hidden give 2
				// pairs, 1 gives none and the timer just restarts.
				int size = hides.size(); 
				if(size>6) size = 6;
				int count = size/2;
				for(int i=0;i<count;i++) {
					Grid grid01 = hides.remove(0);
					Grid grid02 = hides.remove(0);
					bossIcon.add(grid02);
					bossIcon.add(grid01);
					grid01.setRegion(new TextureRegion(GameResource.instance.getTexture(GameResource.iconBoss[i])));
					grid02.setRegion(new TextureRegion(GameResource.instance.getTexture(GameResource.iconBoss[i])));
					grid01.setState(Grid.COMMON);
					grid02.setState(Grid.COMMON);
					tempGrids.add(grid01);
					tempGrids.add(grid02);
					bossIconsShown = true;
				}
				bossIconTime = 0L;
			}
		}
		if(tempGrids.size()>0) {
			CommonResource.playMusic(23);
			shuffle(tempGrids);
		}
	}
	
	/**
	 * Drops a fire on each of 4 to 6 random active cells, from y 600 to 720 over 0.4 to 0.8 s. On
	 * landing it plays that fire's bomb, fixes the cell, and clears the selection if it held that
	 * cell.
	 */
	private void fire() {
		List<Grid> list = getActivityIcon();
		int count = MathUtils.random(4, 6);
		int i = 0;
		// Random swaps mix the list before its first entries are taken.
		for(i=0;i<200;i++) {
			int r01 = MathUtils.random(0, list.size()-1);
			int r02 = MathUtils.random(0, list.size()-1);
			Grid grid = list.get(r02);
			list.set(r02, list.get(r01));
			list.set(r01, grid);
		}
		// count is also at most 6, the number of fire images.
		if(count>list.size()) count = list.size();
		for(i=0;i<count;i++) {
			Grid temp = list.get(i);
			fires[i].y = MathUtils.random(600,720);
			fires[i].x = temp.x;
			fixGrid.put(fires[i], temp);
			Action action = MoveTo.$(fires[i].x,temp.y,MathUtils.random(0.4f, 0.8f));
			action.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {
					Actor actor = action.getTarget();
					actor.remove();
					Animation ani = fireBomb.get(actor);
					ani.setX(actor.x-50);
					ani.setY(actor.y-35);
					ani.reset();
					ani.setVisible(true);
					Grid temp = fixGrid.get(actor);
					fixGrid.remove(actor);
					temp.setFix(true);
					if(preGrid==temp&&temp!=null) {
						clearSelect();
					}
				}
			});
			fires[i].action(action);
			addActor(fires[i]);
		}
		list.clear();
	}
	
	
	/**
	 * Builds the overlay once: a background stretched to the screen and four pieces at fixed
	 * starts, with a click listener that does nothing.
	 */
	private void addLiangBtns() {
		bg = new Image(CommonResource.instance.getTexture(CommonResource.dialogBg01));
		bg.x = 0.0f;
		bg.y = 0.0f;
		bg.scaleX = Config.SCREEN_WIDTH/bg.width;
		bg.scaleY = Config.SCREEN_HEIGHT/bg.height;
		xs[0]=140.0f;
		ys[0]=322.0f;
		xs[1]=140.0f;
		ys[1]=400.0f;
		xs[2]=218.0f;
		ys[2]=278.0f;
		xs[3]=92.0f;
		ys[3]=322.0f;
		for(int i=3;i>-1;i--) {
			moves[i] = new MoveImage(i, GameResource.instance.getTexture(GameResource.liangs[i]));
			moves[i].x = xs[i];
			moves[i].y = ys[i];
			moves[i].setClickListener(new ClickListener() {
				
				public void click(Actor actor, float x, float y) {
				}
			});
			moves[i].touchable = true;
		}
	}
	
	/**
	 * Pieces are added from 3 down to 0, so piece 0, the first to drag, draws on top.
	 */
	protected void showLiang() {
		liang.addActor(bg);
		for(int i=3;i>-1;i--) {
			moves[i].x = xs[i];
			moves[i].y = ys[i];
			liang.addActor(moves[i]);
		}
		indexMove=0;
		liang.toShow();
	}
	
	public void hideLiang() {
		indexMove=0;
		liang.toHide();		
	}
	
	/**
	 * Overlay piece that follows a drag only while it is current, and only in its own direction: 0
	 * up, 1 right, 2 down, 3 left. Past offset it leaves and the next piece becomes current, and
	 * after piece 3 the overlay closes. Piece 0 dragged to y 405 is 83 above 322, so it goes.
	 */
	class MoveImage extends Image {
		private float preX,preY;
		int moveId;
		public MoveImage(int id,TextureRegion texture) {
			super(texture);
			moveId = id;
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
			float tx,ty;
			if(indexMove==moveId) {
				tx = this.x+x-preX;
				ty = this.y+y-preY;
				switch (indexMove) {
				case 0:
					if(ty>ys[indexMove]) {
						moves[indexMove].y = ty;
						if((moves[indexMove].y-ys[indexMove])>offset) {
							moves[indexMove].remove();
							indexMove = 1;
						}
					}
					break;
				case 1:
					if(tx>xs[indexMove]) {
						moves[indexMove].x = tx;
						if((moves[indexMove].x-xs[indexMove])>offset) {
							moves[indexMove].remove();
							indexMove = 2;
						}
					}
					break;
				case 2:
					if(ty<ys[indexMove]) {
						moves[indexMove].y = ty;
						if((ys[indexMove]-moves[indexMove].y)>offset) {
							moves[indexMove].remove();
							indexMove = 3;
						}
					}
					break;
				case 3:
					if(tx<xs[indexMove]) {
						moves[indexMove].x = tx;
						if((xs[indexMove]-moves[indexMove].x)>offset) {
							moves[indexMove].remove();
							hideLiang();
							indexMove = 0;
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
