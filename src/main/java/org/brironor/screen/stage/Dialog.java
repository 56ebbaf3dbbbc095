/*
 * Builds the end-of-level result dialog and wires its buttons to the next screen. The constructor
 * takes input and picks one of two music tracks. When the level has no result yet, it also records
 * the played level in the gate, first copying the game's item counts into the gate if
 * game.isGoback(). It then defers the gate and level updates. initDialogUI layers the backdrop,
 * panel, banner, buttons and result rows. Each active button stops the music, sets a new screen
 * and clears this stage.
 */
package org.brironor.screen.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.brironor.LLKGame;
import org.brironor.bean.Gate;
import org.brironor.bean.Level;
import org.brironor.config.Config;
import org.brironor.resource.CommonResource;
import org.brironor.screen.BossGameScreen;
import org.brironor.screen.CommonGameScreen;
import org.brironor.screen.GateScreen;

public class Dialog extends Stage {
	/**
	 * Values for model, which indexes CommonResource.results to pick the banner image.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	private Button levelSelectBtn;
	private Button nextLevel;
	private Button replay;
	
	private Image[] assess = new Image[5];
	private LLKGame game;
	private Stage parent;
	private int model;
	private Gate gate;
	private Level level;
	private Music music;
	
	public Dialog(LLKGame game, Stage parent, float width,float height,
			boolean stretch, int model, final Gate gate, final Level level){
		super( width, height, stretch);
		this.game = game;
		this.parent = parent;
		this.model = model;
		this.gate = gate;
		this.level = level;
		// Input is taken at once, so the parent gets no touches while the dialog is up; dispose()
		// gives it back.
		Gdx.input.setInputProcessor(this);
		initDialogUI();
		if(level.isResult()){
			music = CommonResource.getMusic(8);
		}else{
			if(game.isGoback()){
				gate.setAddTimeCount(game.getAddTimeCount());
				gate.setBombCount(game.getBombCount());
				gate.setPointOutCount(game.getPointOutCount());
				gate.setRefreshCount(game.getRefreshCount());
			}
			gate.setPlayLevel(level.getLevel());
			music = CommonResource.getMusic(9);
		}
		// Posted to the application's runnable queue, so both updates run later on the render
		// thread rather than inside the constructor.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				gate.update();
				level.update();
			}
		});
		CommonResource.playMusic(music);
	}
	
	private void initDialogUI(){
		//加入背景图片
		Image bg = new Image(CommonResource.instance.getTexture(CommonResource.dialogBg01));
		// The backdrop reaches the screen size through a 0.01 s ScaleTo action instead of a direct
		// scale.
		bg.action(ScaleTo.$(Config.SCREEN_WIDTH/CommonResource.instance.getTexture(
				CommonResource.dialogBg01).getRegionWidth(), 
				Config.SCREEN_HEIGHT/CommonResource.instance.getTexture(
						CommonResource.dialogBg01).getRegionHeight(), 0.01f));
		addActor(bg);	
		//加入结果背景图片
		Image dialogBg = new Image(CommonResource.instance.getTexture(CommonResource.dialogBg));
		dialogBg.x = (width - dialogBg.width) / 2;
		dialogBg.y = (height - dialogBg.height) /2;
		addActor(dialogBg);
		//加入胜利/失败图片
		Image result = new Image(CommonResource.instance.getTexture(CommonResource.results[model]));
		result.x = dialogBg.x + (dialogBg.width - result.width) / 2;
		result.y = dialogBg.y + dialogBg.height - 50;
		addActor(result);
		//加入按钮
		initBtns(dialogBg);
		//加入结果信息
		initResult(dialogBg);
		
	}
	/**
	 * 加入结果消息
	 * @param bg
	 */
	private void initResult(Image bg){
		float oy = 10f;
		// initBtns must already have placed replay; the rows start one 10-unit gap above its top
		// edge.
		float x = replay.x;//评价、积分起点位置
		float y = replay.y + replay.height + oy;
		
		for(int i = 0, length = assess.length; i < length; i++){
			assess[i] = new Image(CommonResource.instance.getTexture(CommonResource.assess[i]));
			assess[i].x = x;
			// Row i sits i gaps plus i texture heights above y; with height 30, row 2 is at y + 20
			// + 60 = y + 80.
			assess[i].y = i*oy + y + CommonResource.instance.getTexture(CommonResource.assess[i]).getRegionHeight() * i;
			addActor(assess[i]);
		}
		// When the score reaches the max score, the score row swaps to assess[5] and pulses
		// between 1.2 and 0.8 scale every 0.3 s, forever.
		if(level.getScore() >= level.getMaxScore()){
			assess[1].setRegion(new TextureRegion(CommonResource.instance.getTexture(CommonResource.assess[5])));
			//设置图像的中心
			assess[1].originX = CommonResource.instance.getTexture(CommonResource.assess[1]).getRegionWidth() / 2;
			assess[1].originY = CommonResource.instance.getTexture(CommonResource.assess[1]).getRegionHeight() / 2;
			Action scaleUp = ScaleTo.$(1.2f, 1.2f, 0.3f);
			Action scaleDown = ScaleTo.$(0.8f, 0.8f, 0.3f);
			assess[1].action(Forever.$(Sequence.$(scaleUp, scaleDown)));
		}
		x = assess[3].x + assess[3].width + 15;
		// Rows from the bottom: assess[0] max kill count, [1] score, [2] max score, [3]
		// getUseTime()/1000, [4] stars; values start 15 units right of the time label.
		addStars(level.getStarCount(), x, assess[4].y);
		//绘制每个关卡的结果
		CommonResource.instance.stringToNumber(this, level.getUseTime()/1000 + "", x, assess[3].y,
				CommonResource.numbers);
		
		CommonResource.instance.stringToNumber(this, level.getMaxScore() + "", x, assess[2].y,
				CommonResource.numbers);
		
		CommonResource.instance.stringToNumber(this, level.getScore() + "", x, assess[1].y,
				CommonResource.numbers);
	
		CommonResource.instance.stringToNumber(this, level.getMaxKillCount() + "", x, assess[0].y,
				CommonResource.numbers);
	
	}
	/**
	 * Puts count filled stars, then empty ones up to three, each starting where the previous ends;
	 * count 2 gives filled, filled, empty.
	 */
	private void addStars(int count, float x, float y){
		float sx = x;
		int i = 0;
		for(; i < count; i++){
			Image image = new Image(CommonResource.instance.getTexture(CommonResource.stars[1]));
			image.x = sx;
			image.y = y;
			sx += image.width;
			addActor(image);
		}
		for(i = count; i < 3; i++){
			Image image = new Image(CommonResource.instance.getTexture(CommonResource.stars[0]));
			image.x = sx;
			image.y = y;
			sx += image.width;
			addActor(image);
		}
	}
	
	private void initBtns(Image bg){
		NinePatch npLevelSelect = new NinePatch(CommonResource.instance.getTexture(CommonResource.btnBg[0]));
		levelSelectBtn = new Button(new Button.ButtonStyle(npLevelSelect,
				npLevelSelect, npLevelSelect,0,0,0,0));
		levelSelectBtn.x = bg.x + (bg.width - levelSelectBtn.width) / 2;
		levelSelectBtn.y = bg.y + 10;
		//添加图标
		levelSelectBtn.add(new Image(CommonResource.instance.getTexture(CommonResource.levelSelect)));
		addActor(levelSelectBtn);
		levelSelectBtn.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				CommonResource.stopMusic(music);
				// The last argument is (playLevel - 1) / 9 in integer division, so levels 1 to 9
				// give 0 and level 12 gives 11 / 9 = 1.
				game.setScreen(new GateScreen(game,Config.SCREEN_WIDTH,Config.SCREEN_HEIGHT,true, gate, (gate.getPlayLevel()-1)/9));
				clear();
			}
		});
		NinePatch npLeft = new NinePatch(CommonResource.instance.getTexture(CommonResource.btnBg[0]));
		replay = new Button(new Button.ButtonStyle(npLeft,
				npLeft, npLeft,0,0,0,0));
		// replay ends 10 units left of the panel's centre and nextLevel starts 10 units right of
		// it, leaving a 20-unit gap.
		replay.x = bg.x + bg.width / 2 - CommonResource.instance.getTexture(CommonResource.btnBg[0]).getRegionWidth() - 10;
		replay.y = levelSelectBtn.y + levelSelectBtn.height + 10;
		//添加图标
		replay.add(new Image(CommonResource.instance.getTexture(CommonResource.replay)));
		addActor(replay);
		replay.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				CommonResource.stopMusic(music);
				// Sets the play level back to this level before starting its boss or normal game
				// screen.
				gate.setPlayLevel(level.getLevel());
				if(level.isBoss()){
					game.setScreen(new BossGameScreen(game, level, gate));
				}else{
					game.setScreen(new CommonGameScreen(game, level, gate));				
				}
				clear();
			}
		});
		// A working next button exists only when this level is below both gate.getMaxLevel() and
		// gate.getLevel(). Otherwise the else branch shows the btnBg[1]/nextLevel[1] look with no
		// click listener, so clicking it does nothing.
		if(level.getLevel() < gate.getMaxLevel() && level.getLevel() < gate.getLevel()){
			NinePatch npRight = new NinePatch(CommonResource.instance.getTexture(CommonResource.btnBg[0]));
			nextLevel = new Button(new Button.ButtonStyle(npRight,
					npRight, npRight,0,0,0,0));
			nextLevel.x = bg.x + bg.width / 2 + 10;
			nextLevel.y = levelSelectBtn.y + levelSelectBtn.height + 10;
			//添加图标
			nextLevel.add(new Image(CommonResource.instance.getTexture(CommonResource.nextLevel[0])));
			addActor(nextLevel);
			nextLevel.setClickListener(new ClickListener() {
				
				@Override
				public void click(Actor actor, float x, float y) {
					CommonResource.stopMusic(music);
					gate.setPlayLevel(level.getLevel() + 1);
					// The next level's data comes from the gate by the new play level, and its
					// boss flag picks the screen.
					Level play = gate.getLevelByLevel(gate.getPlayLevel());
					if(play.isBoss()){
						game.setScreen(new BossGameScreen(game, play, gate));
					}else{
						game.setScreen(new CommonGameScreen(game, play, gate));				
					}
					clear();
				}
			});			
		}else{
			NinePatch npRight = new NinePatch(CommonResource.instance.getTexture(CommonResource.btnBg[1]));
			nextLevel = new Button(new Button.ButtonStyle(npRight,
					npRight, npRight,0,0,0,0));
			nextLevel.x = bg.x + bg.width / 2 + 10;
			nextLevel.y = levelSelectBtn.y + levelSelectBtn.height + 10;
			//添加图标
			nextLevel.add(new Image(CommonResource.instance.getTexture(CommonResource.nextLevel[1])));
			addActor(nextLevel);
		}

	}
	
	@Override
	public void dispose() {
		this.clear();
		Gdx.input.setInputProcessor(parent);
		CommonResource.stopMusic(music);
		super.dispose();
	}

}
