/*
 * Holds one level's setup (mode, boss flag, icon-count ranges, refresh settings, time limit)
 * together with the results of the current play and the best results kept across plays. The
 * constructor picks the time limit from the mode and boss flag. During play, setScore and
 * setKillCount keep running maxima. After useTime is set, generateStar grades it into stars and
 * adds any improvement to the mode's Gate total. load reads the saved best score and stars from
 * Preferences before play, and update writes them back under keys built from mode and level.
 */
package org.brironor.bean;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

import org.brironor.LLKGame;

public class Level {
	public static final String KEY_maxScore = "maxScore";
	public static final String KEY_maxStarCount = "maxStarCount";
	// 自增ID
	private int id = -1;
	
	private int level = 1;
	// 得分
	private int score = 1;
	// 图标数量
	private int iconCount = 8;
	// 最高得分
	private int maxScore;
	// 星级
	private int starCount;
	// 最高星级
	private int maxStarCount = 0;
	// 用时
	private long useTime;
	// 关卡结果，若为true则通关，否则失败
	private boolean result;
	// 是否允许加时
	private boolean addTime = true; 
	// 加时值
	private int timeValue = 1000;
	// 是否允许刷新
	private int refreshModel;
	// 刷新偏移值 
	private int refreshOffset;
	// 记录杀怪数
	private int killCount;
	// 最高杀怪数
	private int maxKillCount;
	// 模式 
	private int model;
	// 是否存在BOss
	private boolean boss;
	// 时间
	private long time;
	// 战役索引
	private int battle = -1;
	 
	private int commonSub;
	private int commonSup;
	private int skillCount;
	private int bossIconCount;
	
	public Level(int level,int model,boolean boss,int commonSub,int commonSup,
			int skillCount,int bossIconCount,int battle,int iconCount,int refreshModel,int refreshOffset){
		this.level = level;
		this.model = model;
		this.boss = boss;
		this.battle = battle;
		this.iconCount = iconCount;
		this.refreshModel = refreshModel;
		this.refreshOffset = refreshOffset;
		this.commonSub = commonSub;
		this.commonSup = commonSup;
		this.skillCount = skillCount;
		this.bossIconCount = bossIconCount;
		// 正常时间
		switch (model) {
		case Gate.MODEL_BATTLE:
			if(boss){
				this.time = 60000l;
			}else{
				this.time = 30000l;
			}
			break;
		case Gate.MODEL_CHALLENGE:
			if(boss){
				this.time = 30000l;
			}else{
				this.time = 15000l;
			}
			break;
		case Gate.MODEL_FALLOW:
			if(boss){
				this.time = 40000l;
			}else
				this.time = 40000l;
			// Follow mode is the only case that turns off extra time.
			addTime = false;
			break; 
		}
	}
	
	public int getRefreshModel() {
		return refreshModel;
	}

	public void setRefreshModel(int refreshModel) {
		this.refreshModel = refreshModel;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Clears only per-play values and maxKillCount; maxScore and maxStarCount survive so that best
	 * results persist between attempts.
	 */
	public void reset() {
		starCount = 0;
		killCount = 0;
		maxKillCount=0;
		score = 0;
		useTime = 0;
		result = false;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScore() {
		return score;
	}

	/**
	 * maxScore only rises here, so a lower score on replay never replaces the best; only
	 * setMaxScore or load can lower it.
	 */
	public void setScore(int score) {
		this.score = score;
		if (maxScore < score) {
			maxScore = score;
		}
	}

	public int getIconCount() {
		return iconCount;
	}

	public void setIconCount(int iconCount) {
		this.iconCount = iconCount;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public int getStarCount() {
		return starCount;
	}

	public int getMaxStarCount() {
		return maxStarCount;
	}

	public int getKillCount() {
		return killCount;
	}

	/**
	 * Same running-maximum rule as setScore, applied to kills.
	 */
	public void setKillCount(int killCount) {
		this.killCount = killCount;
		if (maxKillCount < killCount) {
			this.maxKillCount = killCount;
		}
	}

	public long getUseTime() {
		return useTime;
	}

	public int getMaxKillCount() {
		return maxKillCount;
	}

	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public boolean isBoss() {
		return boss;
	}
	public void setBoss(boolean boss) {
		this.boss = boss;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;

	}

	public boolean isAddTime() {
		return addTime;
	}

	public void setAddTime(boolean addTime) {
		this.addTime = addTime;
	}

	public int getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(int timeValue) {
		this.timeValue = timeValue;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}

	/**
	 * useTime must be set before calling; thresholds are inclusive, so battle mode without a boss
	 * at useTime 10000 still gives 3 stars and 15000 gives 2.
	 */
	public void generateStar() {
		float factor = 1;
		float iconCateCount = (commonSub+commonSup)/2 + skillCount + bossIconCount;
		if(iconCateCount<10){
			factor = iconCateCount/(iconCateCount-2);
		}else if(iconCateCount<18){
			factor =  iconCateCount/(iconCateCount-3);
		}else{
			factor =  iconCateCount/(iconCateCount-4);
		}
		switch (model) {
		case Gate.MODEL_BATTLE://正常
			if (boss) {
				if (useTime <= 20000l) {
					this.starCount = 3;
				} else if (useTime <= 40000l) {
					this.starCount = 2;
				} else {
					this.starCount = 1;
				}
			} else {
				if (useTime <= 10000l) {
					this.starCount = 3;
				} else if (useTime <= 20000l) {
					this.starCount = 2;
				} else {
					this.starCount = 1;
				}
			}
			break;
		// Without a boss this mode has a tighter 2-star limit: useTime 12000 gives 2 stars but
		// 16000 gives 1.
		case Gate.MODEL_CHALLENGE://狭路
			if (boss) {
				if (useTime <= 20000l) {
					this.starCount = 3;
				} else if (useTime <= 40000l) {
					this.starCount = 2;
				} else {
					this.starCount = 1;
				}
			} else {
				if (useTime <= 10000l) {
					this.starCount = 3;
				} else if (useTime <= 15000l) {
					this.starCount = 2;
				} else {
					this.starCount = 1;
				}
			}
			break;
		case Gate.MODEL_FALLOW:
			if (boss) {
				if (useTime <= 20000l) {
					this.starCount = 3;
				} else if (useTime <= 40000l) {
					this.starCount = 2;
				} else {
					this.starCount = 1;
				}
			} else {
				if (useTime <= 10000l) {
					this.starCount = 3;
				} else if (useTime <= 20000l) {
					this.starCount = 2;
				} else {
					this.starCount = 1;
				}
			}
			break;
		}
		
		// Only an improvement changes the Gate total, and only by the difference; with
		// maxStarCount 1 and a new starCount of 3, currCount goes up by 2, and a worse replay
		// changes nothing.
		if (maxStarCount < starCount) {
			int currCount = LLKGame.getGate(model).getCurrCount();
			LLKGame.getGate(model).setCurrCount(currCount - maxStarCount+ starCount);
			maxStarCount = starCount;
		}
		 
	}

	/**
	 * MathUtils.random includes both bounds, so each call can return a different count between
	 * commonSub and commonSup.
	 */
	public int getCommonCount() {
		return MathUtils.random(commonSub, commonSup);
	}

	public int getSkillCount() {
		return skillCount;
	}

	public void setSkillCount(int skillCount) {
		this.skillCount = skillCount;
	}

	public int getBossIconCount() {
		return bossIconCount;
	}

	public void setBossIconCount(int bossIconCount) {
		this.bossIconCount = bossIconCount;
	}

	public void setMaxKillCount(int maxKillCount) {
		this.maxKillCount = maxKillCount;
	}

	public int getBattle() {
		return battle;
	}

	public void setBattle(int battle) {
		this.battle = battle;
	}

	@Override
	public String toString() {
		return "Level [id=" + id + ", model=" + model + ", level=" + level
				+ ", maxScore=" + maxScore + ", starCount=" + starCount + "]";
	}

	public int getRefreshOffset() {
		return refreshOffset;
	}

	public void setRefreshOffset(int refreshOffset) {
		this.refreshOffset = refreshOffset;
	}
	
	/**
	 * The key joins the prefix, model and level, for example "maxScore" + 0 + "_" + 3 gives
	 * "maxScore0_3"; flush is needed for the write to reach storage.
	 */
	public void update() {
		Preferences prefs = LLKGame.getPreferences();
		String key = KEY_maxScore + model + "_" + level;
		if (prefs.contains(key)) {
			prefs.remove(key);
		}
		prefs.putInteger(key, maxScore);

		key = KEY_maxStarCount + model + "_" + level;
		if (prefs.contains(key)) {
			prefs.remove(key);
		}
		prefs.putInteger(key, maxStarCount);
		prefs.flush();
	}

	/**
	 * A missing key leaves the in-memory value unchanged, so a level never saved keeps maxScore 0
	 * and maxStarCount 0.
	 */
	public void load() {
		Preferences prefs = LLKGame.getPreferences();
		String key = KEY_maxScore + model + "_" + level;
		if (prefs.contains(key)) {
			maxScore = prefs.getInteger(key);
		}

		key = KEY_maxStarCount + model + "_" + level;
		if (prefs.contains(key)) {
			maxStarCount = prefs.getInteger(key);
		}
		prefs.flush();
	}
}
