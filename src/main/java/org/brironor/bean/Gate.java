/*
 * Keeps the level list, progress and item stock for each of three game modes, in a static table of
 * three Gate objects that init() builds. Each Gate holds 54 Level definitions, a level counter
 * that upgrade() advances, a playLevel value, and four item counters. The item counters grow up to
 * Config.ITEM_MAX_COUNT and never drop below zero. update() saves level and the item counts to the
 * LibGDX Preferences returned by LLKGame.getPreferences(), and load() reads them back, using keys
 * that end with the mode number. init() must run before gates is indexed, and load() must run
 * after init() so saved values replace the defaults.
 */
package org.brironor.bean;

import com.badlogic.gdx.Preferences;

import org.brironor.LLKGame;
import org.brironor.config.Config;

//定义关卡
public class Gate {

	/**
	 * Indexed by the MODEL_ constants; every slot is null until init() runs, so reading gates
	 * earlier gives null.
	 */
	public static Gate[] gates=new Gate[3];
	
	/**
	 * The mode number does three jobs: it is the index into gates, the suffix on every preference
	 * key, and the second argument of each Level that init() builds for that mode.
	 */
	public final static int MODEL_BATTLE=0;//对战模式
	public final static int MODEL_CHALLENGE=1;//挑战模式
	public final static int MODEL_FALLOW=2;//悠闲模式
	
	public final static int MODEL_BATTLE_COUNT=9;
	public final static int MODEL_CHALLENGE_COUNT=18;
	public final static int MODEL_FALLOW_COUNT=27;

	/**
	 * init() sets this to maxLevel*3, which is 54*3 = 162 for every mode; otherwise it changes
	 * only through the setter.
	 */
	protected int totalCount;
	
	/**
	 * Starts at 0 and changes only through the setter; it is neither saved nor loaded.
	 */
	protected int currCount;
	
	/**
	 * Equals the length of levels after init() and is the ceiling that upgrade() stops at; it
	 * stays 0 on a Gate built only by the constructor.
	 */
	private int maxLevel;

	/**
	 * Not set by init() and not saved, so it stays 0 unless setId is called.
	 */
	private int id;
	
	//当前关卡
	private int level=1;
	
	//游玩关卡
	private int playLevel=1;
	
	/**
	 * Zero-based: level number n sits at index n-1, which getLevelByLevel relies on; only init()
	 * assigns it, so it is null on any other Gate.
	 */
	private Level[] levels;

	//道具：提示
	protected int pointOutCount=3;
	//道具：炸弹
	protected int bombCount=3;
	//道具：刷新
	protected  int refreshCount=3;
	//道具：加时间
	protected  int addTimeCount=3;
	
	/**
	 * Mode number fixed at construction; update() and load() append it to each key, so the three
	 * modes keep separate saved values.
	 */
	private int gate;
	
	
	/**
	 * Key prefixes: update() and load() append the mode number, e.g. KEY_level with gate 1 gives
	 * "level1" and KEY_bombCount with gate 2 gives "bombCount2".
	 */
	public static final String KEY_level="level";
	public static final String KEY_pointOutCount="pointOutCount";
	public static final String KEY_bombCount="bombCount";
	public static final String KEY_refreshCount="refreshCount";
	public static final String KEY_addTimeCount="addTimeCount";
	public static final String KEY_gate="gate";
	

	
	/**
	 * Only sets the mode; levels stays null and maxLevel stays 0 until init() fills them in.
	 */
	public Gate(int gate){
		this.gate=gate;
	}
	
	/**
	 * Builds all three modes with the same 54-row table; only the second Level argument differs,
	 * and it equals the mode number. Calling this again replaces the gates entries with fresh
	 * objects, which drops any state already loaded into the old ones.
	 */
	public static void init(){
		//对战模式
		Gate battle=new Gate(Gate.MODEL_BATTLE);
		battle.maxLevel=54;
		battle.totalCount=battle.maxLevel*3;
		battle.level=1;
		Level[] battleLevels=new Level[battle.maxLevel];
		// In every row the first argument equals index+1. The third argument is true only on every
		// ninth row (levels 9, 18, 27, 36, 45, 54), and only those rows carry 0 to 5 in the eighth
		// slot instead of -1.
		battleLevels[0]=new Level(1,0,false,6,6,0,0,-1,20,0,90000);
		battleLevels[1]=new Level(2,0,false,6,7,0,0,-1,20,0,90000);
		battleLevels[2]=new Level(3,0,false,7,7,0,0,-1,26,0,90000);
		battleLevels[3]=new Level(4,0,false,7,8,0,0,-1,26,0,90000);
		battleLevels[4]=new Level(5,0,false,8,8,0,0,-1,34,0,90000);
		battleLevels[5]=new Level(6,0,false,8,9,0,0,-1,36,0,90000);
		battleLevels[6]=new Level(7,0,false,9,9,0,0,-1,40,0,90000);
		battleLevels[7]=new Level(8,0,false,9,10,1,0,-1,40,0,90000);
		battleLevels[8]=new Level(9,0,true,10,10,2,0,0,48,0,90000);
		
		battleLevels[9]=new Level(10,0,false,9,12,0,0,-1,48,3,90000);
		battleLevels[10]=new Level(11,0,false,10,12,0,0,-1,48,4,90000);
		battleLevels[11]=new Level(12,0,false,11,12,0,0,-1,48,1,90000);
		battleLevels[12]=new Level(13,0,false,12,12,0,0,-1,48,2,90000);
		
		battleLevels[13]=new Level(14,0,false,12,16,0,0,-1,48,5,90000);
		battleLevels[14]=new Level(15,0,false,13,16,0,0,-1,48,6,90000);
		battleLevels[15]=new Level(16,0,false,14,16,0,0,-1,48,7,90000);
		battleLevels[16]=new Level(17,0,false,15,16,0,0,-1,48,8,90000);

		battleLevels[17]=new Level(18,0,true,18,18,2,0,1,48,9,90000);
		
		battleLevels[18]=new Level(19,0,false,16,18,0,0,-1,48,3,90000);
		battleLevels[19]=new Level(20,0,false,17,18,0,0,-1,48,4,90000);
		battleLevels[20]=new Level(21,0,false,18,18,0,0,-1,48,1,90000);
		battleLevels[21]=new Level(22,0,false,18,18,0,0,-1,48,2,90000);
		
		battleLevels[22]=new Level(23,0,false,18,18,1,0,-1,48,5,90000);
		battleLevels[23]=new Level(24,0,false,18,18,1,0,-1,48,6,90000);
		battleLevels[24]=new Level(25,0,false,18,18,1,0,-1,48,7,90000);
		battleLevels[25]=new Level(26,0,false,18,18,1,0,-1,48,8,90000);
		
		battleLevels[26]=new Level(27,0,true,18,18,3,0,2,48,10,90000);
		
		battleLevels[27]=new Level(28,0,false,18,18,0,0,-1,48,3,90000);
		battleLevels[28]=new Level(29,0,false,18,18,0,0,-1,48,4,90000);
		battleLevels[29]=new Level(30,0,false,18,18,0,0,-1,48,1,90000);
		battleLevels[30]=new Level(31,0,false,18,18,0,0,-1,48,2,90000);
		
		battleLevels[31]=new Level(32,0,false,18,18,0,0,-1,48,5,90000);
		battleLevels[32]=new Level(33,0,false,18,18,1,0,-1,48,6,90000);
		battleLevels[33]=new Level(34,0,false,18,18,1,0,-1,48,7,90000);
		battleLevels[34]=new Level(35,0,false,18,18,1,0,-1,48,8,90000);
		
		battleLevels[35]=new Level(36,0,true,18,18,4,3,3,48,11,90000);
		
		battleLevels[36]=new Level(37,0,false,18,18,0,0,-1,48,5,90000);
		battleLevels[37]=new Level(38,0,false,18,18,0,0,-1,48,6,90000);
		battleLevels[38]=new Level(39,0,false,18,18,0,0,-1,48,7,90000);
		battleLevels[39]=new Level(40,0,false,18,18,0,0,-1,48,8,90000);
		battleLevels[40]=new Level(41,0,false,18,18,0,0,-1,48,9,90000);
		
		battleLevels[41]=new Level(42,0,false,18,18,1,0,-1,48,10,90000);
		battleLevels[42]=new Level(43,0,false,18,18,1,0,-1,48,11,90000);
		battleLevels[43]=new Level(44,0,false,18,18,1,0,-1,48,11,90000);
		
		battleLevels[44]=new Level(45,0,true,18,18,4,0,4,48,11,90000);
		
		battleLevels[45]=new Level(46,0,false,18,18,0,0,-1,48,5,90000);
		battleLevels[46]=new Level(47,0,false,18,18,0,0,-1,48,6,90000);
		battleLevels[47]=new Level(48,0,false,18,18,0,0,-1,48,7,90000);
		battleLevels[48]=new Level(49,0,false,18,18,0,0,-1,48,8,90000);
		battleLevels[49]=new Level(50,0,false,18,18,0,0,-1,48,9,90000);
		battleLevels[50]=new Level(51,0,false,18,18,0,0,-1,48,10,90000);
		
		battleLevels[51]=new Level(52,0,false,18,18,1,0,-1,48,11,90000);
		battleLevels[52]=new Level(53,0,false,18,18,1,0,-1,48,11,90000);
		battleLevels[53]=new Level(54,0,true,18,18,4,3,5,48,11,90000);
		// The table is attached only after every slot is filled, so no Gate in gates ever exposes
		// a partly built array.
		battle.levels=battleLevels;
		gates[Gate.MODEL_BATTLE]=battle;//增加一个新的关卡
		
		//挑战模式
		Gate challenge=new Gate(Gate.MODEL_CHALLENGE);
		// maxLevel is set before totalCount because totalCount is derived from it, and before the
		// array because it gives the length.
		challenge.maxLevel=54;
		challenge.level=1;
		challenge.totalCount=challenge.maxLevel*3;
		// Array length comes from maxLevel, so a row index written past maxLevel-1 would throw at
		// startup.
		Level[] challengeLevels=new Level[challenge.maxLevel];
		challengeLevels[0]=new Level(1,1,false,6,6,0,0,-1,20,0,90000);
		challengeLevels[1]=new Level(2,1,false,6,7,0,0,-1,20,0,90000);
		challengeLevels[2]=new Level(3,1,false,7,7,0,0,-1,26,0,90000);
		challengeLevels[3]=new Level(4,1,false,7,8,0,0,-1,26,0,90000);
		challengeLevels[4]=new Level(5,1,false,8,8,0,0,-1,34,0,90000);
		challengeLevels[5]=new Level(6,1,false,8,9,0,0,-1,36,0,90000);
		challengeLevels[6]=new Level(7,1,false,9,9,0,0,-1,40,0,90000);
		challengeLevels[7]=new Level(8,1,false,9,10,1,0,-1,40,0,90000);
		challengeLevels[8]=new Level(9,1,true,10,10,2,0,0,48,0,90000);
		
		challengeLevels[9]=new Level(10,1,false,9,12,0,0,-1,48,3,90000);
		challengeLevels[10]=new Level(11,1,false,10,12,0,0,-1,48,4,90000);
		challengeLevels[11]=new Level(12,1,false,11,12,0,0,-1,48,1,90000);
		challengeLevels[12]=new Level(13,1,false,12,12,0,0,-1,48,2,90000);
		
		challengeLevels[13]=new Level(14,1,false,12,16,0,0,-1,48,5,90000);
		challengeLevels[14]=new Level(15,1,false,13,16,0,0,-1,48,6,90000);
		challengeLevels[15]=new Level(16,1,false,14,16,0,0,-1,48,7,90000);
		challengeLevels[16]=new Level(17,1,false,15,16,0,0,-1,48,8,90000);

		challengeLevels[17]=new Level(18,1,true,18,18,2,0,1,48,9,90000);
		
		challengeLevels[18]=new Level(19,1,false,16,18,0,0,-1,48,3,90000);
		challengeLevels[19]=new Level(20,1,false,17,18,0,0,-1,48,4,90000);
		challengeLevels[20]=new Level(21,1,false,18,18,0,0,-1,48,1,90000);
		challengeLevels[21]=new Level(22,1,false,18,18,0,0,-1,48,2,90000);
		
		challengeLevels[22]=new Level(23,1,false,18,18,1,0,-1,48,5,90000);
		challengeLevels[23]=new Level(24,1,false,18,18,1,0,-1,48,6,90000);
		challengeLevels[24]=new Level(25,1,false,18,18,1,0,-1,48,7,90000);
		challengeLevels[25]=new Level(26,1,false,18,18,1,0,-1,48,8,90000);
		
		challengeLevels[26]=new Level(27,1,true,18,18,3,0,2,48,10,90000);
		
		challengeLevels[27]=new Level(28,1,false,18,18,0,0,-1,48,3,90000);
		challengeLevels[28]=new Level(29,1,false,18,18,0,0,-1,48,4,90000);
		challengeLevels[29]=new Level(30,1,false,18,18,0,0,-1,48,1,90000);
		challengeLevels[30]=new Level(31,1,false,18,18,0,0,-1,48,2,90000);
		
		challengeLevels[31]=new Level(32,1,false,18,18,0,0,-1,48,5,90000);
		challengeLevels[32]=new Level(33,1,false,18,18,1,0,-1,48,6,90000);
		challengeLevels[33]=new Level(34,1,false,18,18,1,0,-1,48,7,90000);
		challengeLevels[34]=new Level(35,1,false,18,18,1,0,-1,48,8,90000);
		
		challengeLevels[35]=new Level(36,1,true,18,18,4,3,3,48,11,90000);
		
		challengeLevels[36]=new Level(37,1,false,18,18,0,0,-1,48,5,90000);
		challengeLevels[37]=new Level(38,1,false,18,18,0,0,-1,48,6,90000);
		challengeLevels[38]=new Level(39,1,false,18,18,0,0,-1,48,7,90000);
		challengeLevels[39]=new Level(40,1,false,18,18,0,0,-1,48,8,90000);
		challengeLevels[40]=new Level(41,1,false,18,18,0,0,-1,48,9,90000);
		
		challengeLevels[41]=new Level(42,1,false,18,18,1,0,-1,48,10,90000);
		challengeLevels[42]=new Level(43,1,false,18,18,1,0,-1,48,11,90000);
		challengeLevels[43]=new Level(44,1,false,18,18,1,0,-1,48,11,90000);
		
		challengeLevels[44]=new Level(45,1,true,18,18,4,0,4,48,11,90000);
		
		challengeLevels[45]=new Level(46,1,false,18,18,0,0,-1,48,5,90000);
		challengeLevels[46]=new Level(47,1,false,18,18,0,0,-1,48,6,90000);
		challengeLevels[47]=new Level(48,1,false,18,18,0,0,-1,48,7,90000);
		challengeLevels[48]=new Level(49,1,false,18,18,0,0,-1,48,8,90000);
		challengeLevels[49]=new Level(50,1,false,18,18,0,0,-1,48,9,90000);
		challengeLevels[50]=new Level(51,1,false,18,18,0,0,-1,48,10,90000);
		
		challengeLevels[51]=new Level(52,1,false,18,18,1,0,-1,48,11,90000);
		challengeLevels[52]=new Level(53,1,false,18,18,1,0,-1,48,11,90000);
		challengeLevels[53]=new Level(54,1,true,18,18,4,3,5,48,11,90000);
		challenge.levels=challengeLevels;
		gates[Gate.MODEL_CHALLENGE]=challenge;//增加一个新的关卡
		
		//悠闲模式
		Gate fallow=new Gate(Gate.MODEL_FALLOW);
		fallow.maxLevel=54;
		fallow.level=1;
		fallow.totalCount=fallow.maxLevel*3;
		Level[] fallowLevels=new Level[fallow.maxLevel];
		fallowLevels[0]=new Level(1,2,false,6,6,0,0,-1,20,0,90000);
		fallowLevels[1]=new Level(2,2,false,6,7,0,0,-1,20,0,90000);
		fallowLevels[2]=new Level(3,2,false,7,7,0,0,-1,26,0,90000);
		fallowLevels[3]=new Level(4,2,false,7,8,0,0,-1,26,0,90000);
		fallowLevels[4]=new Level(5,2,false,8,8,0,0,-1,34,0,90000);
		fallowLevels[5]=new Level(6,2,false,8,9,0,0,-1,36,0,90000);
		fallowLevels[6]=new Level(7,2,false,9,9,0,0,-1,40,0,90000);
		fallowLevels[7]=new Level(8,2,false,9,10,1,0,-1,40,0,90000);
		fallowLevels[8]=new Level(9,2,true,10,10,2,0,0,48,0,90000);
		
		fallowLevels[9]=new Level(10,2,false,9,12,0,0,-1,48,3,90000);
		fallowLevels[10]=new Level(11,2,false,10,12,0,0,-1,48,4,90000);
		fallowLevels[11]=new Level(12,2,false,11,12,0,0,-1,48,1,90000);
		fallowLevels[12]=new Level(13,2,false,12,12,0,0,-1,48,2,90000);
		
		fallowLevels[13]=new Level(14,2,false,12,16,0,0,-1,48,5,90000);
		fallowLevels[14]=new Level(15,2,false,13,16,0,0,-1,48,6,90000);
		fallowLevels[15]=new Level(16,2,false,14,16,0,0,-1,48,7,90000);
		fallowLevels[16]=new Level(17,2,false,15,16,0,0,-1,48,8,90000);

		fallowLevels[17]=new Level(18,2,true,18,18,2,0,1,48,9,90000);
		
		fallowLevels[18]=new Level(19,2,false,16,18,0,0,-1,48,3,90000);
		fallowLevels[19]=new Level(20,2,false,17,18,0,0,-1,48,4,90000);
		fallowLevels[20]=new Level(21,2,false,18,18,0,0,-1,48,1,90000);
		fallowLevels[21]=new Level(22,2,false,18,18,0,0,-1,48,2,90000);
		
		fallowLevels[22]=new Level(23,2,false,18,18,1,0,-1,48,5,90000);
		fallowLevels[23]=new Level(24,2,false,18,18,1,0,-1,48,6,90000);
		fallowLevels[24]=new Level(25,2,false,18,18,1,0,-1,48,7,90000);
		fallowLevels[25]=new Level(26,2,false,18,18,1,0,-1,48,8,90000);
		
		fallowLevels[26]=new Level(27,2,true,18,18,3,0,2,48,10,90000);
		
		fallowLevels[27]=new Level(28,2,false,18,18,0,0,-1,48,3,90000);
		fallowLevels[28]=new Level(29,2,false,18,18,0,0,-1,48,4,90000);
		fallowLevels[29]=new Level(30,2,false,18,18,0,0,-1,48,1,90000);
		fallowLevels[30]=new Level(31,2,false,18,18,0,0,-1,48,2,90000);
		
		fallowLevels[31]=new Level(32,2,false,18,18,0,0,-1,48,5,90000);
		fallowLevels[32]=new Level(33,2,false,18,18,1,0,-1,48,6,90000);
		fallowLevels[33]=new Level(34,2,false,18,18,1,0,-1,48,7,90000);
		fallowLevels[34]=new Level(35,2,false,18,18,1,0,-1,48,8,90000);
		
		fallowLevels[35]=new Level(36,2,true,18,18,4,3,3,48,11,90000);
		
		fallowLevels[36]=new Level(37,2,false,18,18,0,0,-1,48,5,90000);
		fallowLevels[37]=new Level(38,2,false,18,18,0,0,-1,48,6,90000);
		fallowLevels[38]=new Level(39,2,false,18,18,0,0,-1,48,7,90000);
		fallowLevels[39]=new Level(40,2,false,18,18,0,0,-1,48,8,90000);
		fallowLevels[40]=new Level(41,2,false,18,18,0,0,-1,48,9,90000);
		
		fallowLevels[41]=new Level(42,2,false,18,18,1,0,-1,48,10,90000);
		fallowLevels[42]=new Level(43,2,false,18,18,1,0,-1,48,11,90000);
		fallowLevels[43]=new Level(44,2,false,18,18,1,0,-1,48,11,90000);
		
		fallowLevels[44]=new Level(45,2,true,18,18,4,0,4,48,11,90000);
		
		fallowLevels[45]=new Level(46,2,false,18,18,0,0,-1,48,5,90000);
		fallowLevels[46]=new Level(47,2,false,18,18,0,0,-1,48,6,90000);
		fallowLevels[47]=new Level(48,2,false,18,18,0,0,-1,48,7,90000);
		fallowLevels[48]=new Level(49,2,false,18,18,0,0,-1,48,8,90000);
		fallowLevels[49]=new Level(50,2,false,18,18,0,0,-1,48,9,90000);
		fallowLevels[50]=new Level(51,2,false,18,18,0,0,-1,48,10,90000);
		
		fallowLevels[51]=new Level(52,2,false,18,18,1,0,-1,48,11,90000);
		fallowLevels[52]=new Level(53,2,false,18,18,1,0,-1,48,11,90000);
		fallowLevels[53]=new Level(54,2,true,18,18,4,3,5,48,11,90000);
		fallow.levels=fallowLevels;
		gates[Gate.MODEL_FALLOW]=fallow;//增加一个新的关卡
		
	}
	
	public int getGate() {
		return gate;
	}

	public int getId() {
		return id;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getCurrCount() {
		return currCount;
	}

	public void setCurrCount(int currCount) {
		this.currCount = currCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Does the same as setLeve; neither checks the value against maxLevel.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Moves level up by one until it reaches maxLevel. For example, 53 becomes 54, and later calls
	 * leave it at 54. Only an exact match with maxLevel stops the step; the result is saved only
	 * when update() is called.
	 */
	public void upgrade(){
		if(level!=maxLevel){
			level++;
		}
	}
	
	public int getPlayLevel() {
		return playLevel;
	}

	/**
	 * Kept apart from level; it is neither saved nor loaded.
	 */
	public void setPlayLevel(int playLevel) {
		this.playLevel = playLevel;
	}

	public void setLeve(int level) {
		this.level = level;
	}


	/**
	 * Zero-based lookup that returns null before levels is assigned; an index outside
	 * 0..maxLevel-1 throws ArrayIndexOutOfBoundsException.
	 */
	public Level getLevelByIndex(int index){
		return levels!=null?levels[index]:null;
	}
	
	/**
	 * One-based lookup: level 1 reads levels[0] and level 54 reads levels[53], so 0 or anything
	 * above 54 throws.
	 */
	public Level getLevelByLevel(int level){
		return levels!=null?levels[level-1]:null;
	}
	
	public int getPointOutCount() {
		return pointOutCount;
	}

	public void setPointOutCount(int pointOutCount) {
		this.pointOutCount = pointOutCount;
	}

	public int getBombCount() {
		return bombCount;
	}

	public void setBombCount(int bombCount) {
		this.bombCount = bombCount;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	public void setRefreshCount(int refreshCount) {
		this.refreshCount = refreshCount;
	}

	public int getAddTimeCount() {
		return addTimeCount;
	}

	public void setAddTimeCount(int addTimeCount) {
		this.addTimeCount = addTimeCount;
	}

	
	/**
	 * Adds one only while below Config.ITEM_MAX_COUNT; a count already at or above the cap is left
	 * unchanged. The other three add methods follow the same rule.
	 */
	public void addAddTimeCount() {
		if(addTimeCount<Config.ITEM_MAX_COUNT){
			addTimeCount++;
		}
		
	}
	
	public void addPointOutCount() {
		if(pointOutCount<Config.ITEM_MAX_COUNT){
			pointOutCount++;
		}
	}

	
	public void addRefreshCount() {
		if(refreshCount<Config.ITEM_MAX_COUNT){
			refreshCount++;
		}
	}

	
	public void addBombCount() {
		if(bombCount<Config.ITEM_MAX_COUNT){
			bombCount++;
		}
	}

	
	/**
	 * Decrements first, then clamps, so a count of 0 stays 0. A caller cannot tell from this
	 * method whether an item was actually available.
	 */
	public void reduceAddTimeCount() {
		addTimeCount--;
		if(addTimeCount<0){
			addTimeCount=0;
		}
	}
	
	public void reducePointOutCount() {
		pointOutCount--;
		if(pointOutCount<0){
			pointOutCount=0;
		}
	}

	
	public void reduceRefreshCount() {
		refreshCount--;
		if(refreshCount<0){
			refreshCount=0;
		}
	}

	
	public void reduceBombCount() {
		bombCount--;
		if(bombCount<0){
			bombCount=0;
		}
	}

	/**
	 * Returns the Gate's own array, so changes made through it change the levels this Gate uses.
	 */
	public Level[] getLevels() {
		return levels;
	}

	/**
	 * Leaves out totalCount and currCount.
	 */
	@Override
	public String toString() {
		return "Gate [maxLevel=" + maxLevel + ", id=" + id + ", gate=" + gate
				+ ", level=" + level + ", playLevel=" + playLevel
				+ ", pointOutCount=" + pointOutCount + ", bombCount="
				+ bombCount + ", refreshCount=" + refreshCount
				+ ", addTimeCount=" + addTimeCount + "]";
	}

	/**
	 * Saves level and the four item counts under keys suffixed with this mode's number, e.g.
	 * "level0" to "addTimeCount0" for the battle mode. playLevel, totalCount, currCount and id are
	 * not written. Each existing key is removed before putInteger writes the new value.
	 */
	public void update(){
		Preferences pre=LLKGame.getPreferences();
		String key=KEY_level+this.gate;
		if(pre.contains(key)){
			pre.remove(key);
		}
		pre.putInteger(key, this.level);
		key=KEY_pointOutCount+this.gate;
		if(pre.contains(key)){
			pre.remove(key);
		}
		pre.putInteger(key, this.pointOutCount);
		key=KEY_bombCount+this.gate;
		if(pre.contains(key)){
			pre.remove(key);
		}
		pre.putInteger(key, this.bombCount);
		key=KEY_refreshCount+this.gate;
		if(pre.contains(key)){
			pre.remove(key);
		}
		pre.putInteger(key, this.refreshCount);
		key=KEY_addTimeCount+this.gate;
		if(pre.contains(key)){
			pre.remove(key);
		}
		pre.putInteger(key, this.addTimeCount);
		// Writes the pending puts to storage; without it the new values stay only in the in-memory
		// Preferences.
		pre.flush();
	}

	/**
	 * Reads back what update() saved for this mode. Each field changes only when its key exists,
	 * so on a first run the init() defaults stay: level 1 and 3 of each item.
	 */
	public void load(){
		Preferences pre=LLKGame.getPreferences();
		String key=KEY_level+this.gate;
		if(pre.contains(key)){
			// getInteger is reached only after contains succeeds, so the fallback default of
			// getInteger never replaces a field.
			this.level=pre.getInteger(key);
		}
		key=KEY_pointOutCount+this.gate;
		if(pre.contains(key)){
			this.pointOutCount=pre.getInteger(key);
		}
		key=KEY_bombCount+this.gate;
		if(pre.contains(key)){
			this.bombCount=pre.getInteger(key);
		}
		key=KEY_refreshCount+this.gate;
		if(pre.contains(key)){
			this.refreshCount=pre.getInteger(key);
		}
		key=KEY_addTimeCount+this.gate;
		if(pre.contains(key)){
			this.addTimeCount=pre.getInteger(key);
		}
		pre.flush();
	}

}
