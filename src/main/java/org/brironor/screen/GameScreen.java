/*
 * Runs one round of a pair-matching tile board, drawing it each frame and ending it with a success
 * or failure Dialog. initGame fills a grid whose outer ring of hidden cells lets paths run around
 * the edge. ClickAction selects tiles, findPath joins two equal tiles with at most three straight
 * segments through empty cells, and deletePair hides them, plays removal animations and lets
 * updateGrids slide the remaining tiles by the level's model. render acts and draws the stages
 * every frame, calls update while the progress bar runs, and opens the Dialog once win, time-out
 * or fail is reached. Four skill buttons spend and refill the gate's item counts, and the static
 * score, killCount and iconCount counters are reset for each new screen.
 */
package org.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.brironor.LLKGame;
import org.brironor.bean.Gate;
import org.brironor.bean.Level;
import org.brironor.config.Config;
import org.brironor.entity.Animation;
import org.brironor.entity.Grid;
import org.brironor.entity.ProgressBar;
import org.brironor.resource.CommonResource;
import org.brironor.resource.GameResource;
import org.brironor.resource.ResourceManager;
import org.brironor.screen.stage.Dialog;
import org.brironor.screen.stage.FadeInStage;
import org.brironor.screen.stage.LiangStage;
import org.brironor.screen.stage.Pause;

public class GameScreen extends CStage implements CScreen {
	/**
	 * Replaced with a new instance by the constructor, set to level.getIconCount() in initGame,
	 * and lowered by 2 in deletePath for each removed pair.
	 */
	public static AtomicInteger iconCount = null;
	
	/**
	 * Reset to 0 per screen; deletePath adds the number of cells on each removal path, and the
	 * total is written to level on win or failure.
	 */
	public static AtomicInteger score = new AtomicInteger();
	/**
	 * Combo counter: ClickAction increments it on each match and update clears it once
	 * refreshKillTime passes Config.refreshKillCountOffset.
	 */
	public static AtomicInteger killCount = new AtomicInteger();
	protected long addIconTime;
	/**
	 * Clock animation that showTimeAnimation places beside the progress bar whenever time is
	 * added.
	 */
	protected Animation addTime;
	/** 返回按钮 **/
	protected Button backBtn;
	protected long bossSkillTime;
	protected Dialog dialog;
	/** 失败 **/
	boolean fail;
	/**
	 * Looping markers that the hint skill (index 2) puts on tipStart and tipEnd; touchDown hides
	 * both on the next touch.
	 */
	protected Animation flagStart;
	protected Animation flagEnd;
	/**
	 * Indexed grid[y][x], row first, over yBound by xBound cells including the hidden border ring;
	 * every tile's setPos must match its slot after each swap, because findPath reads getXpos and
	 * getYpos.
	 */
	protected Grid[][] grid;
	/**
	 * While true, update skips its timed refresh.
	 */
	protected boolean bossIconsShown;
	protected TextureRegion[] iconTextures;
	/**
	 * Three segment lists filled by findPath; pcount tells how many of them the last successful
	 * search used.
	 */
	protected LinkedList<Grid>[] path;
	protected int pcount;
	/**
	 * The currently selected tile, or null when nothing is selected.
	 */
	protected Grid preGrid;
	/** 进度条 **/
	protected ProgressBar progressBar;
	private Animation selectAni;
	/**
	 * tipStart and tipEnd hold the pair found by the last findPair call, or null when none was
	 * found.
	 */
	protected Grid tipEnd;
	protected Grid tipStart;
	/** 变黑状态 **/
	protected boolean toBlack;
	/** 胜利动画 **/
	protected Animation winAnimation;
	/**
	 * xBound and yBound are Config.xBound and Config.yBound plus 2, counting the hidden border
	 * ring.
	 */
	protected int xBound;
	protected int yBound;
	/**
	 * Removal animations; renderPath drops the invisible ones, and update only calls addIcon or
	 * runs the timed refresh while this is empty.
	 */
	private Vector<Animation> pathDelete = new Vector<Animation>();
	/**
	 * The four skill arrays share one index: 0 bomb, 1 refresh, 2 point-out hint, 3 add time,
	 * matching the gate counters used in addSkill and addSkillAction.
	 */
	protected Button[] skillIcons = new Button[4];
	protected Image[] skillShadows = new Image[4];
	protected Image[] maxCount = new Image[4];
	protected Image[] skillNames = new Image[4];
	/**
	 * A Config.Model constant that updateGrids uses to choose the slide direction.
	 */
	protected int model = 0;
	/**
	 * Play time accumulated by update toward level.getRefreshOffset(), after which the board is
	 * reshuffled.
	 */
	protected long refreshTime = 0;
	/**
	 * Removed tiles that addIcon(int, int) can bring back; ordinary and skill tiles are added in
	 * pairs, tiles matching an iconBoss texture are not.
	 */
	protected List<Grid> hides = new ArrayList<Grid>();
	/**
	 * Frame drawn behind the tiles: it starts 10 units left of and below the first grid row and is
	 * eight grid rows tall plus 20.
	 */
	protected float bgX = 10f;
	protected float bgY = Config.GRID_SIZE + Grid.offsetY - 10f;
	protected float bgWidth = 460f;
	protected float bgHeight = Config.GRID_SIZE * 8f + 20f;
	protected Music music = null;
	boolean win = false;
	/**
	 * Tiles revived by addIcon(int, int), handed to shuffle(List), which always empties the list.
	 */
	protected List<Grid>tempGrids=new ArrayList<Grid>();
	protected Gate gate;
	protected Level level;
	protected LLKGame game;
	protected OrthographicCamera guiCam;
	protected SpriteBatch batcher;
	protected TextureRegion gameBg;
	protected TextureRegion boundIcon;
	protected TextureRegion boundBottom;
	protected Pause pause;
	protected LiangStage liang;
	protected FadeInStage fadeIn;
	/**
	 * Play time since the last match; past Config.refreshKillCountOffset the combo is cleared.
	 */
	protected long refreshKillTime;

	/**
	 * The order matters: level.reset runs before level values are read, loadIconTexture runs
	 * before initGame needs iconTextures, and initUI creates progressBar before Pause and
	 * FadeInStage receive it. The timer starts last, so setup time is not counted.
	 */
	public GameScreen(LLKGame game, Level level, Gate gate) {
		super(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true);
		this.gate = gate;
		this.level = level;
		this.level.reset();
		this.game = game;
		score.set(0);
		killCount.set(0);
		setModel(level.getRefreshModel());
		guiCam = new OrthographicCamera(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		guiCam.position.set(240f, 400f, 0);
		// Routes touches to this stage so the tile listeners and buttons receive clicks.
		Gdx.input.setInputProcessor(this);
		batcher = new SpriteBatch();
		iconCount = new AtomicInteger();
		gameBg = GameResource.instance.getTexture(GameResource.gameBg);
		boundIcon = GameResource.instance.getTexture(GameResource.boundIcon);
		boundBottom = GameResource.instance.getTexture(
				GameResource.boundBottom);
		loadIconTexture();
		initUI();
		initGame();
		// The track is picked by parity: boss rounds use 18 or 19 by battle number, others 20 or
		// 21 by level number, so level 7 gives 7 % 2 + 20 = 21.
		if (level.isBoss()) {
			music = CommonResource.getMusic(level.getBattle()%2+ 18);
		} else {
			music = CommonResource.getMusic(level.getLevel() %2 + 20);
		}
		pause = new Pause(game, this, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true, gate,
				level, music,progressBar);
		// Copies the gate's item counts into game so goback can write them back when
		// game.isGoback() is true.
		game.setAddTimeCount(gate.getAddTimeCount());
		game.setBombCount(gate.getBombCount());
		game.setPointOutCount(gate.getPointOutCount());
		game.setRefreshCount(gate.getRefreshCount());
		liang = new LiangStage(this, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true);
		fadeIn = new FadeInStage(this, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true,
				progressBar);
		refreshTime = 0;
		refreshKillTime=0;
		bossIconTime = 0;
		progressBar.start();
	}

	protected long bossIconTime;

	/**
	 * Hook called by update on every frame with no removal animation playing; it does nothing
	 * here.
	 */
	protected void addIcon() {
	}

	/**
	 * Puts the looping selection animation 22 left of and 20 below the tile; in dark mode
	 * (toBlack) the chosen tile is lit to full white, and clearSelect dims it back to 0.1.
	 */
	protected void select(Grid grid) {
		preGrid = grid;
		if (preGrid != null) {
			selectAni.reset();
			selectAni.setX(preGrid.x - 22f);
			selectAni.setY(preGrid.y - 20f);
			selectAni.setVisible(true);
			if (toBlack) {
				preGrid.color.a = 1f;
				preGrid.color.r = 1f;
				preGrid.color.g = 1f;
				preGrid.color.b = 1f;
			}
		}
	}

	/**
	 * Dims the previous tile only in dark mode, then forgets the selection and hides the marker.
	 */
	protected void clearSelect() {
		if (toBlack) {
			if (preGrid != null) {
				preGrid.color.a = 1f;
				preGrid.color.r = 0.1f;
				preGrid.color.g = 0.1f;
				preGrid.color.b = 0.1f;
			}
		}
		preGrid = null;
		selectAni.setVisible(false);
	}

	/**
	 * Flies a skill icon from a removed tile to its button in 0.3 seconds. On arrival it adds one
	 * item only below Config.ITEM_MAX_COUNT: it redraws the count, removes the empty shadow and
	 * shows the max badge when the cap is reached. At the cap the pickup is simply lost.
	 */
	private void addSkill(float x, float y, final int index) {
		Image img = new Image(
				GameResource.instance.getTexture(GameResource.skillIcons[index]));
		img.x = x;
		img.y = y;
		Action action = MoveTo.$(skillIcons[index].x, skillIcons[index].y, 0.3f);
		action.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				// Removes the flying image itself, not the button.
				action.getTarget().remove();
				switch (index) {
				case 0:
					if (gate.getBombCount() < Config.ITEM_MAX_COUNT) {
						gate.addBombCount();
						initButtons(skillIcons[0], gate.getBombCount());
						removeActor(skillShadows[0]);
						if (gate.getBombCount() == Config.ITEM_MAX_COUNT) {
							// Inserted before the name image, so the badge is drawn beneath the
							// skill name.
							addActorBefore(skillNames[0], maxCount[0]);
						}
					}
					break;
				case 1:
					if (gate.getRefreshCount() < Config.ITEM_MAX_COUNT) {
						gate.addRefreshCount();
						initButtons(skillIcons[1], gate.getRefreshCount());
						removeActor(skillShadows[1]);
						if (gate.getRefreshCount() == Config.ITEM_MAX_COUNT) {
							addActorBefore(skillNames[1],
									maxCount[1]);
						}
					}
					break;
				case 2:
					if (gate.getPointOutCount() < Config.ITEM_MAX_COUNT) {
						gate.addPointOutCount();
						initButtons(skillIcons[2],
								gate.getPointOutCount());
						removeActor(skillShadows[2]);
						if (gate.getPointOutCount() == Config.ITEM_MAX_COUNT) {
							addActorBefore(skillNames[2],
									maxCount[2]);
						}
					}
					break;
				case 3:
					if (gate.getAddTimeCount() < Config.ITEM_MAX_COUNT) {
						gate.addAddTimeCount();
						initButtons(skillIcons[index],
								gate.getAddTimeCount());
						removeActor(skillShadows[index]);
						if (gate.getAddTimeCount() == Config.ITEM_MAX_COUNT) {
							addActorBefore(skillNames[3],
									maxCount[3]);
						}
					}
					break;
				}
			}
		});
		img.action(action);
		addActor(img);
	}

	/**
	 * Each skill button spends one item only when its count is nonzero, redraws the count, shows
	 * the shadow at zero and removes the max badge because the count has dropped below the cap,
	 * then runs playSkill.
	 */
	private void addSkillAction() {
		backBtn.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				// Opens the pause stage and freezes the progress bar before the sounds are
				// switched.
				pauseGame();
				CommonResource.pauseMusic(25);
				CommonResource.playMusic(2);
			}
		});
		skillIcons[0].setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				if (gate.getBombCount() != 0) {
					gate.reduceBombCount();
					initButtons(skillIcons[0], gate.getBombCount());
					if (gate.getBombCount() == 0) {
						addActorBefore(skillNames[0], skillShadows[0]);
					}
					maxCount[0].remove();
					playSkill(0);
				}
			}
		});
		skillIcons[1].setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				if (gate.getRefreshCount() != 0) {
					gate.reduceRefreshCount();
					initButtons(skillIcons[1],
							gate.getRefreshCount());
					if (gate.getRefreshCount() == 0) {
						addActorBefore(skillNames[1], skillShadows[1]);
					}
					maxCount[1].remove();
					playSkill(1);
				}
			}
		});
		skillIcons[2].setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				if (gate.getPointOutCount() != 0) {
					gate.reducePointOutCount();
					initButtons(skillIcons[2],
							gate.getPointOutCount());
					if (gate.getPointOutCount() == 0) {
						addActorBefore(skillNames[2], skillShadows[2]);
					}
					maxCount[2].remove();
					playSkill(2);
				}
			}
		});
		skillIcons[3].setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				if (gate.getAddTimeCount() != 0) {
					gate.reduceAddTimeCount();
					initButtons(skillIcons[3],
							gate.getAddTimeCount());
					if (gate.getAddTimeCount() == 0) {
						addActorBefore(skillNames[3], skillShadows[3]);
					}
					maxCount[3].remove();
					playSkill(3);
				}
			}
		});
	}

	/**
	 * Index 0 removes a joinable pair as if it had been matched, 1 reshuffles, 2 marks a pair with
	 * the flags, and 3 adds 3000 to the timer. If no pair exists, indexes 0 and 2 do nothing after
	 * the sound.
	 */
	protected void playSkill(int index) {
		switch (index) {
		case 0:
			clearSelect();
			// findPair fills path and pcount, which deletePair reads, so it must run right before
			// deletePair.
			findPair();
			CommonResource.playMusic(10);//点击播放语音
			if (tipStart != null && tipEnd != null) {
				deletePair(tipStart, tipEnd);
				tipStart = null;
				tipEnd = null;
			}
			break;
		case 1:
			CommonResource.playMusic(10);//点击播放语音
			clearSelect();
			refresh();
			break;
		case 2:
			clearSelect();
			CommonResource.playMusic(10);//点击播放语音
			findPair();
			if (tipStart != null && tipEnd != null) {
				flagStart.setX(tipStart.x - 22f);
				flagStart.setY(tipStart.y - 20f);
				flagEnd.setX(tipEnd.x - 22f);
				flagEnd.setY(tipEnd.y - 20f);
				flagStart.setVisible(true);
				flagEnd.setVisible(true);
			}
			break;
		case 3:
			CommonResource.playMusic(10);//点击播放语音
			showTimeAnimation(addTime, 3000L);
			break;
		}
	}

	protected void blood() {
	}

	/**
	 * Hides both tiles and builds the full route: start, then every cell of the pcount segments,
	 * each of which ends at its own endpoint, so end comes last. It then branches on which texture
	 * start equals: skill tiles award an item, boss tiles add time, call blood, or play a random
	 * skill and flash, and the rest are plain tiles. Only skill and plain pairs go to hides.
	 */
	private void deletePair(Grid start, Grid end) {
		clearSelect();
		start.setState(Grid.HIDE);
		end.setState(Grid.HIDE);
		LinkedList<Grid> temp = new LinkedList<Grid>();
		temp.add(start);
		// pcount must still be the value from the findPath call that filled path; any search in
		// between would overwrite both.
		for (int i = 0; i < pcount; i++) {
			temp.addAll(path[i]);
			path[i].clear();
		}
		if (start.equals(
				GameResource.instance.getTexture(GameResource.iconSkill[0]))) {
			hides.add(start);
			hides.add(end);
			addSkill(start.x, start.y, 0);
		} else if (start.equals(
				GameResource.instance.getTexture(GameResource.iconSkill[1]))) {
			hides.add(start);
			hides.add(end);
			addSkill(start.x, start.y, 1);
		} else if (start.equals(
				GameResource.instance.getTexture(GameResource.iconSkill[2]))) {
			hides.add(start);
			hides.add(end);
			addSkill(start.x, start.y, 2);
		} else if (start.equals(
				GameResource.instance.getTexture(GameResource.iconSkill[3]))) {
			hides.add(start);
			hides.add(end);
			addSkill(start.x, start.y, 3);
		} else if (start.equals(
				GameResource.instance.getTexture(GameResource.iconBoss[0]))) {
			showTimeAnimation(addTime, 3000L);
		} else if (start
				.equals(GameResource.instance.getTexture(GameResource.iconBoss[1]))) {
			blood();
		} else if (start
				.equals(GameResource.instance.getTexture(GameResource.iconBoss[2]))) {
			// MathUtils.random(0, 1000) gives 1001 values, so % 4 picks 0 from 251 of them and
			// each other index from 250.
			playSkill(MathUtils.random(0, 1000) % 4);
			flash();
		} else {
			hides.add(start);
			hides.add(end);
		}
		preGrid = null;
		// Runs after hides is updated, because deletePath calls updateGrids, which may revive
		// tiles from hides.
		deletePath(temp);
	}

	/**
	 * Plays the removal sounds and places one path animation on every inner cell of the route and
	 * a bomb animation on each end, offset 70 left and 62 down. Each animation gets its own Sprite
	 * array. The method then updates the counters and calls updateGrids to slide tiles.
	 */
	private void deletePath(List<Grid> gridPath) {
		if (gridPath != null) {
			CommonResource.playMusic(6);
			CommonResource.playMusic(15);
			int length = gridPath.size();
			// The list must be non-empty, which deletePair ensures by adding start first.
			Grid start = gridPath.get(0);
			Grid end = gridPath.get(length - 1);
			Grid curr;
			Animation ani;
			Sprite[] sprites;
			int count;
			int ii;
			int i;
			for (i = 0; i < length; i++) {
				curr = gridPath.get(i);
				// Identity checks, so only the cells between the two tiles get path animations.
				if (curr != start && curr != end) {
					count = GameResource.deletePath.length;
					sprites = new Sprite[count];
					for (ii = 0; ii < count; ii++) {
						sprites[ii] = new Sprite(GameResource.instance
								.getTexture(GameResource.deletePath[ii]));
					}
					ani = new Animation(curr.x - 10, curr.y - 18, 0.05f,
							sprites);
					ani.startPlay();
					pathDelete.add(ani);
					ani.setVisible(true);
				}
			}
			CommonResource.playMusic(11);
			if (start != null) {
				count = GameResource.bombs.length;
				sprites = new Sprite[count];
				for (ii = 0; ii < count; ii++) {
					sprites[ii] = new Sprite(GameResource.instance
							.getTexture(GameResource.bombs[ii]));
				}
				ani = new Animation(start.x - 70, start.y - 62, 0.1f, sprites);
				ani.setVisible(true);
				ani.startPlay();
				pathDelete.add(ani);
			}
			if (end != null) {
				count = GameResource.bombs.length;
				sprites = new Sprite[count];
				for (ii = 0; ii < count; ii++) {
					sprites[ii] = new Sprite(GameResource.instance
							.getTexture(GameResource.bombs[ii]));
				}
				ani = new Animation(end.x - 70, end.y - 62, 0.1f, sprites);
				ani.setVisible(true);
				ani.startPlay();
				pathDelete.add(ani);
			}
			iconCount.getAndAdd(-2);
			// The score grows by the route length: start (2,3) to end (4,5) turning at (4,3) gives
			// start, (3,3), (4,3), (4,4), (4,5), so +5; two touching tiles give +2.
			score.getAndAdd(gridPath.size());
			updateGrids();
		}
	}

	@Override
	public void dispose() {
		if (dialog != null) {
			dialog.dispose();
		}
		if (pause != null) {
			pause.dispose();
		}
		fadeIn.dispose();
		liang.dispose();
		batcher.dispose();
		super.dispose();
	}

	/**
	 * Finds the first live pair with equal tiles that findPath can join. It leaves that pair in
	 * tipStart and tipEnd, and its segments in path with pcount. The scan covers only the inner
	 * board, skipping the border ring. The end scan starts at the start's row, so pairs are tried
	 * roughly in forward order. A false return means no move is left, which makes update and the
	 * click handler call refresh.
	 */
	private boolean findPair() {
		tipStart = null;
		tipEnd = null;
		for (int sy = 1; sy < yBound - 1; sy++) {
			for (int sx = 1; sx < xBound - 1; sx++) {
				if (grid[sy][sx].isAlive()) {
					// ey starts at sy but ex restarts at 1, so tiles to the left in the same row
					// are also tried. Rows above sy are skipped because those pairs were already
					// tried with the other tile as start.
					for (int ey = sy; ey < yBound - 1; ey++) {
						for (int ex = 1; ex < xBound - 1; ex++) {
							if (grid[ey][ex].isAlive()
									&& (ey != sy || ex != sx)
									&& grid[sy][sx].equals(grid[ey][ex])) {
								// Each call overwrites path and pcount, so the last successful
								// pair's segments stay there for deletePair.
								pcount = findPath(grid[sy][sx], grid[ey][ex]);
								if (pcount != 0) {
									tipStart = grid[sy][sx];
									tipEnd = grid[ey][ex];
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns how many straight segments join the tiles (1, 2 or 3) or 0 when none do, filling
	 * path[0] up to path[pcount-1]. It tries a straight line, then one turn through either corner,
	 * then two turns by walking outward from start in four directions through empty cells. The
	 * border ring lets such walks go around the board.
	 */
	private int findPath(Grid start, Grid end) {
		int i;
		Grid xy;
		Grid yx;
		if (xdirect(start, end, path[0])) {
			return 1;
		}
		if (ydirect(start, end, path[0])) {
			return 1;
		}
		// Corner sharing start's row and end's column: start (x2, y3) and end (x5, y6) give
		// grid[3][5]. A live corner blocks the route.
		xy = grid[start.getYpos()][end.getXpos()];
		if (!xy.isAlive() && xdirect(start, xy, path[0])
				&& ydirect(xy, end, path[1])) {
			return 2;
		}
		yx = grid[end.getYpos()][start.getXpos()];
		if (!yx.isAlive() && ydirect(start, yx, path[0])
				&& xdirect(yx, end, path[1])) {
			return 2;
		}
		path[0].clear();
		// Walks from start toward row 0 along its column. Each empty cell is a first turn, tested
		// against the cell in end's column on the same row. path[0] keeps the cells walked so far,
		// and the first live tile stops the walk.
		for (i = start.getYpos() - 1; i >= 0; i--) {
			xy = grid[i][start.getXpos()];
			yx = grid[i][end.getXpos()];
			if (xy.isAlive()) {
				break;
			}
			path[0].add(xy);
			if (!yx.isAlive() && xdirect(xy, yx, path[1])
					&& ydirect(yx, end, path[2])) {
				return 3;
			}
		}
		path[0].clear();
		// The same walk toward yBound - 1.
		for (i = start.getYpos() + 1; i < yBound; i++) {
			xy = grid[i][start.getXpos()];
			yx = grid[i][end.getXpos()];
			if (xy.isAlive()) {
				break;
			}
			path[0].add(xy);
			if (!yx.isAlive() && xdirect(xy, yx, path[1])
					&& ydirect(yx, end, path[2])) {
				return 3;
			}
		}
		path[0].clear();
		// The same walk along start's row toward column 0, turning vertically to end's row.
		for (i = start.getXpos() - 1; i >= 0; i--) {
			yx = grid[start.getYpos()][i];
			xy = grid[end.getYpos()][i];
			if (yx.isAlive()) {
				break;
			}
			path[0].add(yx);
			if (!xy.isAlive() && ydirect(yx, xy, path[1])
					&& xdirect(xy, end, path[2])) {
				return 3;
			}
		}
		path[0].clear();
		// The same walk toward xBound - 1.
		for (i = start.getXpos() + 1; i < xBound; i++) {
			yx = grid[start.getYpos()][i];
			xy = grid[end.getYpos()][i];
			if (yx.isAlive()) {
				break;
			}
			path[0].add(yx);
			if (!xy.isAlive() && ydirect(yx, xy, path[1])
					&& xdirect(xy, end, path[2])) {
				return 3;
			}
		}
		return 0;
	}

	protected void flash() {
	}

	/**
	 * Collects live inner tiles in row-major order; the hidden border ring is never included.
	 */
	public List<Grid> getActivityIcon() {
		List<Grid> list = new ArrayList<Grid>();
		for (int sy = 1; sy < yBound - 1; sy++) {
			for (int sx = 1; sx < xBound - 1; sx++) {
				if (grid[sy][sx].isAlive()) {
					list.add(grid[sy][sx]);
				}
			}
		}
		return list;
	}

	public Level getLevelInfo() {
		return level;
	}

	@Override
	public boolean goback() {
		CommonResource.playMusic(0);
		if (dialog == null && !pause.isShowing()) {
			pauseGame();
		} else {
			if (game.isGoback()) {
				gate.setAddTimeCount(game.getAddTimeCount());
				gate.setBombCount(game.getBombCount());
				gate.setPointOutCount(game.getPointOutCount());
				gate.setRefreshCount(game.getRefreshCount());
			}
			gate.setPlayLevel(level.getLevel());
			game.setScreen(new GateScreen(game, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT,
					true, gate, (gate.getPlayLevel() - 1) / 9));
		}
		return false;
	}

	@Override
	public void hide() {
		CommonResource.stopMusic(music);
		CommonResource.stopMusic(8);
		CommonResource.stopMusic(9);
		if (!progressBar.isPause() && dialog == null
				&& !progressBar.isPause()) {
			progressBar.pause();
		}
	}

	/**
	 * Builds the bottom bar: the back button at x 15, then four skill buttons spaced by the name
	 * image width plus 18, so button i sits at i × width + offsetX + 18i. Shadow, max badge and
	 * name are centered on each button. Each button starts with the badge at the cap, the shadow
	 * at zero, or neither.
	 */
	private void initBottom() {
		int offsetY = 3;
		// 返回按钮
		NinePatch backNp = new NinePatch(
				CommonResource.instance.getTexture(CommonResource.pauseBtn));
		backBtn = new Button(new Button.ButtonStyle(backNp, backNp, backNp,
				0f, 0f, 0f, 0f));
		backBtn.x = 15;
		backBtn.y = (GameResource.instance
				.getTexture(GameResource.skillIcons[0]).getRegionHeight()
				- ResourceManager.getTexture(ResourceManager.goback01)
						.getRegionHeight()) / 2 + offsetY;
		addActor(backBtn);
		// 技能按钮
		float offsetX = backBtn.x + backBtn.width + 15;
		int length = skillIcons.length;
		for (int i = 0; i < length; i++) {
			NinePatch npSkill01 = new NinePatch(
					GameResource.instance.getTexture(GameResource.skillIcons[i]),
					0, 0, 0, 0);
			skillIcons[i] = new Button(new Button.ButtonStyle(npSkill01,
					npSkill01, npSkill01, 0f, 0f, 0f, 0f));
			skillIcons[i].x = GameResource.instance
					.getTexture(GameResource.skillNames[i]).getRegionWidth()
					* i + offsetX + (i * 18);
			skillIcons[i].y = offsetY;
			skillShadows[i] = new Image(
					GameResource.instance.getTexture(GameResource.skillShadow));
			skillShadows[i].x = skillIcons[i].x
					+ (skillIcons[i].width - skillShadows[i].width) / 2;
			skillShadows[i].y = skillIcons[i].y
					+ (skillIcons[i].height - skillShadows[0].height) / 2;
			maxCount[i] = new Image(
					GameResource.instance.getTexture(GameResource.maxCount));
			maxCount[i].x = skillIcons[i].x
					+ (skillIcons[i].width - maxCount[i].width) / 2;
			maxCount[i].y = skillIcons[i].y
					+ (skillIcons[i].height - maxCount[0].height) / 2;
			addActor(skillIcons[i]);
			skillNames[i] = new Image(
					GameResource.instance.getTexture(GameResource.skillNames[i]));
			skillNames[i].x = skillIcons[i].x
					+ (skillIcons[i].width - skillNames[i].width) / 2;
			skillNames[i].y = skillIcons[i].y;
			addActor(skillNames[i]);
		}
		initButtons(skillIcons[0], gate.getBombCount());
		if (gate.getBombCount() == Config.ITEM_MAX_COUNT) {
			addActorBefore(skillNames[0], maxCount[0]);
		} else if (gate.getBombCount() == 0) {
			addActorBefore(skillNames[0], skillShadows[0]);
		}
		initButtons(skillIcons[1], gate.getRefreshCount());
		if (gate.getRefreshCount() == Config.ITEM_MAX_COUNT) {
			addActorBefore(skillNames[1],
					maxCount[1]);
		} else if (gate.getRefreshCount() == 0) {
			addActorBefore(skillNames[1], skillShadows[1]);
		}
		initButtons(skillIcons[2], gate.getPointOutCount());
		if (gate.getPointOutCount() == Config.ITEM_MAX_COUNT) {
			addActorBefore(skillNames[2],
					maxCount[2]);
		} else if (gate.getPointOutCount() == 0) {
			addActorBefore(skillNames[2], skillShadows[2]);
		}
		initButtons(skillIcons[3], gate.getAddTimeCount());
		if (gate.getAddTimeCount() == Config.ITEM_MAX_COUNT) {
			addActorBefore(skillNames[3],
					maxCount[3]);
		} else if (gate.getAddTimeCount() == 0) {
			addActorBefore(skillNames[3], skillShadows[3]);
		}
		addSkillAction();
	}

	/**
	 * Replaces the button's content with one digit image per character of count, so 12 shows two
	 * images.
	 */
	private void initButtons(Button button, int count) {
		button.clear();
		Image[] imgs = ResourceManager.toNumberImage(String.valueOf(count));
		for (Image img : imgs) {
			button.add(img);
		}
		button.align(2);
		button.pad(5);
	}

	/**
	 * Builds the board. The first and second halves of temp mirror each other, so every texture
	 * appears in pairs, cycling with i % iconTextures.length. Pairs from livePairs on start
	 * hidden. With 48 cells (half 24) and 20 icons, pairs 10 to 23 are hidden.
	 */
	private void initGame() {
		if (path == null) {
			path = new LinkedList[3];
		}
		path[0] = new LinkedList<Grid>();
		path[1] = new LinkedList<Grid>();
		path[2] = new LinkedList<Grid>();
		iconCount.set(level.getIconCount());
		xBound = Config.xBound + 2;
		yBound = Config.yBound + 2;
		// Static offset shared by all Grid objects, centering the board horizontally.
		Grid.offsetX = (Config.SCREEN_WIDTH - (xBound * Config.GRID_SIZE)) / 2f;
		grid = new Grid[yBound][xBound];
		Grid[] temp = new Grid[Config.xBound * Config.yBound];
		int half = temp.length / 2;
		int livePairs = level.getIconCount() / 2;
		for (int i = 0; i < half; i++) {
			int index = i % iconTextures.length;
			temp[i] = new Grid(iconTextures[index]);
			temp[half + i] = new Grid(iconTextures[index]);
			if (i >= livePairs) {
				temp[i].setState(Grid.HIDE);
				temp[half + i].setState(Grid.HIDE);
			} else {
				temp[i].setState(Grid.COMMON);
				temp[half + i].setState(Grid.COMMON);
			}
		}
		int tileCount = 0;
		ClickAction ca = new ClickAction();
		for (int y = 0; y < yBound; y++) {
			for (int x = 0; x < xBound; x++) {
				// Inner cells take tiles in row-major order and share one ClickAction. Border
				// cells are new hidden tiles never added to the stage, so they are not drawn or
				// clicked but count as empty for path search.
				if (x != 0 && x != xBound - 1 && y != 0 && y != yBound - 1) {
					grid[y][x] = temp[tileCount];
					grid[y][x].setClickListener(ca);
					addActor(grid[y][x]);
					tileCount++;
				} else {
					grid[y][x] = new Grid(iconTextures[0]);
					grid[y][x].setState(Grid.HIDE);
				}
				grid[y][x].setPos(x, y);
			}
		}
		// Runs after placement because shuffle swaps tiles using the coordinates set by setPos.
		shuffle(temp, tileCount);
		win = false;
		initRole();
	}

	private void initRole() {
	}

	private void initSelectAnimation() {
		Grid.initSelectAnimation();
	}

	/**
	 * Lays the progress bar, 350 wide, along the top edge, then the level label and one digit
	 * image per character of the gate's play level, so 12 draws 1 then 2.
	 */
	protected void initTitle() {
		float offsetY = 3;
		// 进度条
		float progressWidth = 350f;
		float progressY = Config.SCREEN_HEIGHT
				- GameResource.instance
						.getTexture(GameResource.progress01).getRegionHeight()
				- offsetY;
		progressBar = new ProgressBar(0f, progressY, progressWidth,
				level.getTime());
		Image lv = new Image(
				GameResource.instance.getTexture(GameResource.lv));
		lv.x = progressWidth - 47;
		lv.y = progressBar.getY() + (progressBar.getHeight() - GameResource.instance
		.getTexture(GameResource.lv).getRegionHeight()) / 2;
		addActor(lv);
		String lvString = "" + gate.getPlayLevel();
		int length = lvString.length();
		float sx = lv.x + lv.width;
		for (int i = 0; i < length; i++) {
			Image img = new Image(
					GameResource.instance.getTexture(
							GameResource.levelNumbers[Integer
									.parseInt("" + lvString.charAt(i))]));
			img.x = sx;
			sx = sx + img.width;
			img.y = lv.y;
			addActor(img);
		}
	}

	/**
	 * The flags animation is built from two separate Sprite arrays so flagStart and flagEnd
	 * animate independently, and selectAni is only created when it does not exist yet.
	 */
	private void initUI() {
		initTitle();
		int count = GameResource.flags.length;
		Sprite[] sprites = new Sprite[count];
		int ii;
		for (ii = 0; ii < count; ii++) {
			sprites[ii] = new Sprite(
					GameResource.instance.getTexture(GameResource.flags[ii]));
		}
		if (selectAni == null) {
			int txLength = GameResource.selects.length;
			Sprite[] selectSprites = new Sprite[txLength];
			for (int i = 0; i < txLength; i++) {
				selectSprites[i] = new Sprite(
						GameResource.instance.getTexture(GameResource.selects[i]));
			}
			selectAni = new Animation(0, 0, 0.1f, selectSprites);
			selectAni.setVisible(false);
			selectAni.setLooping(true);
		}
		flagStart = new Animation(0f, 0f, 0.15f, sprites);
		flagStart.setVisible(false);
		flagStart.startPlay();
		flagStart.setLooping(true);
		sprites = new Sprite[count];
		for (ii = 0; ii < count; ii++) {
			sprites[ii] = new Sprite(
					GameResource.instance.getTexture(GameResource.flags[ii]));
		}
		flagEnd = new Animation(0f, 0f, 0.15f, sprites);
		flagEnd.setVisible(false);
		flagEnd.startPlay();
		flagEnd.setLooping(true);
		count = GameResource.time.length;
		sprites = new Sprite[count];
		for (ii = 0; ii < count; ii++) {
			sprites[ii] = new Sprite(
					GameResource.instance.getTexture(GameResource.time[ii]));
		}
		addTime = new Animation(0f, 0f, 0.15f, sprites);
		addTime.setVisible(false);
		addTime.startPlay();
		initSelectAnimation();
		initBottom();
	}

	protected void loadIconTexture() {
		// Loads the tile textures from the level's common and skill counts; initGame cycles
		// through them.
		int count = level.getCommonCount();
		iconTextures = GameResource.instance.getTextures(count,
				level.getSkillCount(), 0);
	}

	@Override
	public void pause() {
		// Pauses the timer only when it is running and no dialog is showing.
		if (!progressBar.isPause() && dialog == null
				&& !progressBar.isPause()) {
			progressBar.pause();
		}
	}

	private void pauseGame() {
		pause.showStage();
		progressBar.pause();
	}

	/**
	 * Reshuffles the live inner tiles among their own slots and stops without changes if any tile
	 * reports isFix. With no live tiles, a boss round revives up to three pairs from hides, and
	 * any other round is won.
	 */
	private void refresh() {
		if (win || fail) {
			return;
		}
		clearSelect();
		Grid[] temp = new Grid[Config.xBound * Config.yBound];
		int count = 0;
		for (int y = 1; y < yBound - 1; y++) {
			for (int x = 1; x < xBound - 1; x++) {
				if (grid[y][x].isFix()) {
					return;
				}
				if (grid[y][x].isAlive()) {
					temp[count] = grid[y][x];
					count++;
				}
			}
		}
		if (count != 0) {
			shuffle(temp, count);
		} else {
			if (level.isBoss()) {
				addIcon(6, 3);
				shuffle(tempGrids);
			} else {
				win = true;
			}
		}
	}

	/**
	 * Revives at most addCount tiles from the front of hides as whole pairs, each pair getting
	 * texture i % cateCount. For example, 4 hidden tiles with addIcon(6, 3) give two pairs using
	 * textures 0 and 1.
	 */
	protected void addIcon(int addCount, int cateCount) {
		int size = hides.size();
		if (size > addCount) {
			size = addCount;
		}
		int count = size / 2;
		TextureRegion[] textures = GameResource.instance.getTextures(
				GameResource.iconCommon, cateCount);
		for (int i = 0; i < count; i++) {
			Grid grid01 = hides.remove(0);
			Grid grid02 = hides.remove(0);
			grid01.setRegion(new TextureRegion(textures[i % cateCount]));
			grid02.setRegion(new TextureRegion(textures[i % cateCount]));
			grid01.setState(Grid.COMMON);
			grid02.setState(Grid.COMMON);
			tempGrids.add(grid01);
			tempGrids.add(grid02);
		}
	}

	/**
	 * Lists of odd size or exactly 2 get no swaps. Otherwise, ten random swaps are made between
	 * live tiles, each moving both grid slots and their setPos. The list is emptied in every case.
	 */
	protected void shuffle(List<Grid> grids) {
		if (grids.size() % 2 == 1 || grids.size() == 2) {
			grids.clear();
			return;
		}
		if(grids != null && grids.size() > 1) {
			for (int ii = 0; ii < 10; ii++) {
				int j = MathUtils.random(0, grids.size() - 1);
				int k = MathUtils.random(0, grids.size() - 1);
				Grid gj = grids.get(j);
				Grid gk = grids.get(k);
				if (gj.isAlive() && gk.isAlive()) {
					int jx = gj.getXpos();
					int jy = gj.getYpos();
					int kx = gk.getXpos();
					int ky = gk.getYpos();
					grid[jy][jx] = grids.get(k);
					grid[jy][jx].setPos(jx, jy);
					grid[ky][kx] = grids.get(j);
					grid[ky][kx].setPos(kx, ky);
				}
			}
		}
		grids.clear();
	}

	/**
	 * Acts all stages, then draws the opaque background and either the pause stage or the board:
	 * the frame, bottom bar and progress bar in one batch, then the stage, then path animations
	 * and markers in a second batch, then the hooks and overlay stages. After drawing it either
	 * finishes a win, keeps playing, or records a failure.
	 */
	@Override
	public void render(float delta) {
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);// 颜色缓冲区
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		pause.act(delta);// 暂停动画
		liang.act(delta);// 手电筒动画
		act(delta);// CStage
		if (dialog != null) {
			dialog.act(delta);
		}
		// Blending is off for the full-screen opaque background and back on for the layers above
		// it.
		batcher.disableBlending();
		batcher.begin();
		batcher.draw(gameBg, 0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
		batcher.end();
		batcher.enableBlending();
		if (pause.isShowing()) {
			pause.draw();
		} else {
			batcher.begin();
			batcher.draw(boundIcon, bgX, bgY, bgWidth, bgHeight);
			batcher.draw(boundBottom, 0, 0, Config.SCREEN_WIDTH,
					ResourceManager.getTexture(ResourceManager.goback01)
							.getRegionHeight());
			progressBar.render(batcher, delta);// 进度条
			batcher.end();
			draw();// CStage
			batcher.begin();
			renderPath(delta);
			addTime.render(batcher, delta);
			if (flagEnd != null) {
				flagEnd.render(batcher, delta);
			}
			if (flagStart != null) {
				flagStart.render(batcher, delta);
			}
			if (selectAni != null) {
				selectAni.render(batcher, delta);
			}
			batcher.end();
			renderCommon(delta);
			renderBoss(delta);
			liang.draw();
			fadeIn.draw();
		}
		// Checked first, so a win is kept even when time runs out on the same frame.
		if (win) {
			toWin();
		} else if (!progressBar.isTimeOver() && !fail) {
			update();
			fadeIn.act(delta);
			progressBar.act(delta);
		} else {
			// The dialog null check makes the failure be recorded and the dialog created only
			// once.
			if (dialog == null) {
				if (pause.isShowing()) {
					pause.hide();
				}
				if (liang.isShowing()) {
					hideLiang();
				}
				if (fadeIn != null) {
					fadeIn.toHide();
				}
				fail = true;
				music.stop();
				CommonResource.stopMusic(25);
				level.setScore(score.intValue());
				level.setResult(false);
				level.setKillCount(killCount.intValue());
				level.setUseTime(progressBar.getUseTime());
				dialog = new Dialog(game, this, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT,
						true, Dialog.FAIL, gate, level);
			}
		}
	}

	protected void showLiang() {
	}

	protected void hideLiang() {
	}

	protected void renderBoss(float delta) {
	}
	
	protected void renderCommon(float delta){
	}

	/**
	 * Iterates over a copy, so dropping finished animations from the Vector does not disturb the
	 * loop.
	 */
	private void renderPath(float delta) {
		Animation[] anis = new Animation[pathDelete.size()];
		pathDelete.toArray(anis);
		for (Animation grid : anis) {
			if (grid != null && grid.isVisible()) {
				grid.render(batcher, delta);
			} else {
				pathDelete.remove(grid);
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		// Restarts the timer only when play is possible: no pause stage, no dialog, and the timer
		// paused.
		if (!pause.isShowing() && dialog == null
				&& progressBar.isPause()) {
			progressBar.start();
		}
	}

	public void setLevelInfo(Level levelInfo) {
		this.level = levelInfo;
	}

	public void setModel(int newModel) {
		this.model = newModel;
	}

	/**
	 * Centers the win animation horizontally at height 400, 0.15 seconds per frame.
	 */
	protected void setWinAnimation() {
		int count = GameResource.win.length;
		Sprite[] sprites = new Sprite[count];
		for (int ii = 0; ii < count; ii++) {
			sprites[ii] = new Sprite(
					GameResource.instance.getTexture(GameResource.win[ii]));
		}
		winAnimation = new Animation(
				(Config.SCREEN_WIDTH - GameResource.instance
						.getTexture(GameResource.win[0]).getRegionWidth())
						/ 2f, 400, 0.15f, sprites);
		winAnimation.setVisible(true);
		winAnimation.startPlay();
	}

	@Override
	public void show() {
		CommonResource.playMusic(music, true);
		if (!pause.isShowing() && dialog == null
				&& progressBar.isPause()) {
			progressBar.start();
		}
	}

	/**
	 * Re-checks the alarm after adding time, because added time may move the bar out of alarm and
	 * stop sound 25. The animation goes 60 left of the bar's progress point and 10 below the bar.
	 */
	protected void showTimeAnimation(Animation animation, long time) {
		progressBar.addTime(time);
		if (progressBar.isAlarm()) {
			CommonResource.playMusic(25);
		} else {
			CommonResource.stopMusic(25);
		}
		animation.setX(progressBar.getProgressX() - 60);
		animation.setY(progressBar.getY() - 10);
		animation.reset();
		animation.setVisible(true);
	}

	/**
	 * Makes ten rounds of count random swaps among the first count entries; each swap moves both
	 * tiles in grid and resets their setPos, and j == k leaves a tile in place.
	 */
	protected void shuffle(Grid[] array, int count) {
		if (win || fail || array.length % 2 == 1 || array.length == 2) {
			return;
		}
		for (int ii = 0; ii < 10; ii++) {
			for (int i = 0; i < count; i++) {
				int j = MathUtils.random(0, count - 1);
				int k = MathUtils.random(0, count - 1);
				int jx = array[j].getXpos();
				int jy = array[j].getYpos();
				int kx = array[k].getXpos();
				int ky = array[k].getYpos();
				grid[jy][jx] = array[k];
				grid[jy][jx].setPos(jx, jy);
				grid[ky][kx] = array[j];
				grid[ky][kx].setPos(kx, ky);
			}
		}
	}

	/**
	 * Leaves for GateScreen on the same page formula as goback.
	 */
	private void toBack() {
		game.setScreen(new GateScreen(game, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true,
				gate, (gate.getPlayLevel() - 1) / 9));
	}

	/**
	 * Rows are clamped to 1..8, and columns 1..6 are scanned. A hidden tile at row y moves to row
	 * start, and rows y+1..start shift one index down. With start 8 and a hidden tile at row 5,
	 * rows 6, 7 and 8 move to 5, 6 and 7.
	 */
	private void toDown(int start, int end) {
		if (start > 8) {
			start = 8;
		}
		if (start < 1) {
			start = 1;
		}
		if (end > 8) {
			end = 8;
		}
		if (end < 1) {
			end = 1;
		}
		for (int y = start; y >= end; y--) {
			for (int x = 1; x <= 6; x++) {
				if (grid[y][x].getState() == Grid.HIDE) {
					Grid g = grid[y][x];
					int count = start - y;
					for (int t = 0; t < count; t++) {
						grid[y + t][x] = grid[y + t + 1][x];
						grid[y + t][x].setPos(x, y + t);
					}
					grid[start][x] = g;
					grid[start][x].setPos(x, start);
				}
			}
		}
	}

	@Override
	public void toHome() {
		progressBar.pause();
	}

	/**
	 * Columns are clamped to 1..6, and rows 8 down to 1 are scanned. A hidden tile at column x
	 * moves to column start, and columns x+1..start shift one index down, packing live tiles
	 * toward end.
	 */
	private void toLeft(int start, int end) {
		if (start > 6) {
			start = 6;
		}
		if (start < 1) {
			start = 1;
		}
		if (end > 6) {
			end = 6;
		}
		if (end < 1) {
			end = 1;
		}
		for (int y = 8; y >= 1; y--) {
			for (int x = start; x >= end; x--) {
				if (grid[y][x].getState() == Grid.HIDE) {
					Grid g = grid[y][x];
					int count = start - x;
					for (int t = 0; t < count; t++) {
						grid[y][x + t] = grid[y][x + t + 1];
						grid[y][x + t].setPos(x + t, y);
					}
					grid[y][start] = g;
					grid[y][start].setPos(start, y);
				}
			}
		}
	}

	/**
	 * A hidden tile at column x moves to column start, and columns start..x-1 shift one index up.
	 * With start 1 and a hidden tile at column 4, columns 1 to 3 move to 2 to 4.
	 */
	private void toRight(int start, int end) {
		if (start > 6) {
			start = 6;
		}
		if (start < 1) {
			start = 1;
		}
		if (end > 6) {
			end = 6;
		}
		if (end < 1) {
			end = 1;
		}
		for (int y = 1; y <= 8; y++) {
			for (int x = start; x <= end; x++) {
				if (x > 1 && grid[y][x].getState() == Grid.HIDE) {
					Grid g = grid[y][x];
					int count = x - start;
					for (int t = 0; t < count; t++) {
						grid[y][x - t] = grid[y][x - t - 1];
						grid[y][x - t].setPos(x - t, y);
					}
					grid[y][start] = g;
					grid[y][start].setPos(start, y);
				}
			}
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (flagEnd != null) {
			flagEnd.setVisible(false);
		}
		if (flagStart != null) {
			flagStart.setVisible(false);
		}
		return super.touchDown(x, y, pointer, button);
	}

	/**
	 * A hidden tile at row y moves to row start, and rows start..y-1 shift one index up, packing
	 * live tiles toward end.
	 */
	private void toUp(int start, int end) {
		if (start > 8) {
			start = 8;
		}
		if (start < 1) {
			start = 1;
		}
		if (end > 8) {
			end = 8;
		}
		if (end < 1) {
			end = 1;
		}
		for (int y = start; y <= end; y++) {
			for (int x = 1; x <= 6; x++) {
				if (y > 1 && grid[y][x].getState() == Grid.HIDE) {
					Grid g = grid[y][x];
					int count = y - start;
					for (int t = 0; t < count; t++) {
						grid[y - t][x] = grid[y - t - 1][x];
						grid[y - t][x].setPos(x, y - t);
					}
					grid[start][x] = g;
					grid[start][x].setPos(x, start);
				}
			}
		}
	}

	/**
	 * The dialog null check makes this run once, although render calls it every frame after a win.
	 * The gate is upgraded only when the newest unlocked level is won, and the stars are generated
	 * after score and time are set.
	 */
	public void toWin() {

		if (dialog == null) {
			if (pause.isShowing()) {
				pause.hide();
			}
			if (liang.isShowing()) {
				hideLiang();
			}
			if (fadeIn != null) {
				fadeIn.toHide();
			}
			music.stop();
			CommonResource.stopMusic(25);
			if (progressBar != null) {
				progressBar.pause();
			}
			if (level.getLevel() == gate.getLevel()) {
				gate.upgrade();
			}
			level.setScore(score.intValue());
			level.setResult(true);
			level.setUseTime(progressBar.getUseTime());
			level.setKillCount(killCount.intValue());
			level.generateStar();
			dialog = new Dialog(game, this, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true,
					Dialog.SUCCESS, gate, level);
			setWinAnimation();
		}
	}

	/**
	 * Runs once per frame while play is active. Both timers add the time elapsed since
	 * progressBar.getStartTime, which progressBar.act moves on every frame, so they count play
	 * time. The kill combo is cleared once refreshKillTime passes Config.refreshKillCountOffset.
	 */
	private void update() {
		long currTime=System.currentTimeMillis();
		if (fail || win || progressBar.isTimeOver() || progressBar.isPause()) {
			return;
		}
		if (progressBar.isAlarm()) {
			CommonResource.playMusic(25);
		} else {
			CommonResource.stopMusic(25);
		}
		// New tiles and the timed reshuffle wait until no removal animation is playing.
		if (pathDelete.size() == 0) {
			addIcon();
		}
		refreshTime+=currTime-progressBar.getStartTime();
		if (refreshTime > level.getRefreshOffset() && !bossIconsShown
				&& pathDelete.size() == 0) {
			refreshTime = 0;
			refresh();
		}
		refreshKillTime+=currTime-progressBar.getStartTime();
		if (refreshKillTime >Config.refreshKillCountOffset) {
			killCount.set(0);
			refreshKillTime=0;
		}
		// Also keeps tipStart and tipEnd current for the skills.
		if (!findPair()) {
			refresh();
		}
	}

	/**
	 * Checks for any inner tile still in state COMMON. With none left, a boss round revives tiles
	 * and any other round is won. Otherwise the remaining tiles slide by model, and RANDOM draws a
	 * direction from Config.Model.getDirect on each call. For TO_LEFT_TO_RIGHT_5, columns 1 to 3
	 * pack toward 1 and columns 4 to 6 toward 6.
	 */
	private void updateGrids() {
		if (win && fail) {
			return;
		}
		boolean isFinish = true;
		for (int y = 1; y < yBound - 1; y++) {
			for (int x = 1; x < xBound - 1; x++) {

				if (x != 0 && x != xBound - 1 && y != 0 && y != yBound - 1
						&& grid[y][x].getState() == Grid.COMMON) {
					isFinish = false;
					break;
				}
			}
			if (!isFinish) {
				break;
			}
		}
		if (isFinish) {
			if (level.isBoss()) {
				addIcon(6, 3);
				shuffle(tempGrids);
			} else {
				win = true;
			}
			return;
		}
		int model = this.model;
		if (model == Config.Model.RANDOM) {
			model = Config.Model.getDirect();
		}
		switch (model) {
		case Config.Model.TO_UP_1:
			toUp(1, 10);
			break;
		case Config.Model.TO_DOWN_2:
			toDown(10, 0);
			break;
		case Config.Model.TO_LEFT_3:
			toLeft(6, 1);
			break;
		case Config.Model.TO_RIGHT_4:
			toRight(1, 8);
			break;
		case Config.Model.TO_LEFT_TO_RIGHT_5:
			toLeft(3, 1);
			toRight(4, 6);
			break;
		case Config.Model.TO_UP_TO_DOWN_6:
			toDown(4, 1);
			toUp(5, 8);
			break;
		case Config.Model.LEFT_TO_C_RIGHT_TO_C_7:
			toLeft(6, 4);
			toRight(1, 3);
			break;
		case Config.Model.UP_TO_C_DOWN_TO_C_8:
			toDown(8, 5);
			toUp(1, 4);
			break;
		case Config.Model.OUT_9:
			toLeft(3, 1);
			toRight(4, 6);
			toDown(4, 1);
			toUp(5, 8);
			break;
		case Config.Model.CENTER_10:
			toDown(8, 5);
			toUp(1, 4);
			toLeft(6, 4);
			toRight(1, 3);
			break;
		}
	}

	// 返回是否可连 x水平
	private boolean xdirect(Grid start, Grid end, LinkedList<Grid> path) {
		// Same row only. The path gets the cells strictly between the tiles, then end, and never
		// start, so for x 2 to 5 it is (3), (4), end, and touching tiles give just end.
		if (start.getYpos() == end.getYpos()) {
			int direct = ((start.getXpos() > end.getXpos()) ? -1 : 1);
			path.clear();
			for (int x = start.getXpos() + direct; x != end.getXpos()
					&& x < xBound && x >= 0; x += direct) {
				if (!grid[start.getYpos()][x].isAlive()) {
					path.add(grid[start.getYpos()][x]);
				} else {
					return false;
				}
			}
			path.add(end);
			return true;
		}
		return false;
	}

	// 返回是否可连 y垂直
	private boolean ydirect(Grid start, Grid end, LinkedList<Grid> path) {
		// The vertical twin of xdirect: cells between the tiles, then end.
		if (start.getXpos() == end.getXpos()) {
			int direct = ((start.getYpos() > end.getYpos()) ? -1 : 1);
			path.clear();
			for (int y = start.getYpos() + direct; y != end.getYpos()
					&& y < yBound && y >= 0; y += direct) {
				if (!grid[y][start.getXpos()].isAlive()) {
					path.add(grid[y][start.getXpos()]);
				} else {
					return false;
				}

			}
			path.add(end);
			return true;
		}
		return false;
	}

	/**
	 * One shared listener for every tile. A second tile with an equal face is tested with
	 * findPath, and a joined pair is removed and counted as a combo. Any other click moves the
	 * selection to the clicked tile.
	 */
	private class ClickAction implements ClickListener {
		@Override
		public void click(Actor actor, float x, float y) {
			// Hidden tiles and the second click on the same tile are ignored.
			if (actor == null || (actor instanceof Grid && !((Grid) actor).isAlive())) {
				return;
			}
			CommonResource.playMusic(16);
			if (preGrid != null) {
				if (actor == preGrid) {
					return;
				}
				if (actor.equals(preGrid)) {
					pcount = findPath(preGrid, (Grid) actor);
					if (pcount != 0) {
						deletePair(preGrid, (Grid) actor);
						refreshKillTime=0;
						// getAndIncrement returns the old count: the first match after a reset
						// gives 0 and no bonus, and the second gives 1, which plays sound 5 and
						// adds level.getTimeValue() when the level allows it.
						int count = killCount.getAndIncrement();//add time
						if (count > 0) {
							CommonResource.playMusic(5);
							if (level.isAddTime()) {
								showTimeAnimation(addTime, level.getTimeValue());
							}
						}
						// Returns before the move check; update runs findPair on the next frame.
						return;
					}
					if (preGrid != null) {
						clearSelect();
						// Stores the combo in level whenever the selection changes.
						level.setKillCount(killCount.intValue());
					}
					select((Grid) actor);
				} else {
					if (preGrid != null) {
						level.setKillCount(killCount.intValue());
						clearSelect();
					}
					select((Grid) actor);
				}
			} else {
				if (preGrid != null) {
					level.setKillCount(killCount.intValue());
					clearSelect();
				}
				select((Grid) actor);
			}
			// After a selection change, a board with no joinable pair is reshuffled at once.
			if (!findPair()) {
				refresh();
			}
		}
	}
}
