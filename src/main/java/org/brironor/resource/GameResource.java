/*
 * Names the regions of the in-game texture atlas and hands out TextureRegions from it, including
 * random sets of icon regions. init fills the static name fields, and load opens the atlas that
 * getTexture, getTextures and getBeans read, so load must come before any lookup. The icon name
 * tables built in init are what getTextures draws from when it assembles a mix of common, skill
 * and boss icons.
 */
package org.brironor.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.brironor.config.Config;

public class GameResource {
	

	public static String simayi;
	
	public static String gameBg;
	
	public static String killCount;
	public static String level;
	public static String score;
	
	public static String lv;
	
	public static String note;

	public static String[] liangs;
	
	public static String boundBottom;
	public static String boundIcon;
	
	public static String[] blood;
	public static String[] lvbu;
	
	public static String[] time;
	public static String[] caoren;
	
	/**
	 * Null until load runs.
	 */
	private static  TextureAtlas atlas;
	public static GameResource instance = new GameResource();
	
	
	/**
	 * Sized here and filled by init with path0 through path12; skills, selects and bombs likewise
	 * get their length at declaration and their names in init.
	 */
	public static String[]deletePath = new String[13];
	
	public static  String commonSkill;
	public static String[]skills= new String[6];//技能
	
	public static String[]levelNumbers;//与等级相关的数字图片。
	public static String[]selects = new String[6];
	public static String progress01;
	public static String progress02;
	public static String progress03;
	
	public static String maxCount;//最大连杀数.
	
	public static String skillShadow;
	public static String[]skillIcons;
	
	public static String[]skillNames;
	
	public static String fire;
	
	public static String[]bossBomb;
	
	public static String[]bossTop;//BOSS头像.
	
	public static String[]bombs = new String[5];
	
	public static String[]changes;
	
	public static String[]sword;
	
	public static String[]win;
	
	public static String[]iconSkill;
	public static String[]iconBoss;
	public static String[]iconCommon;
	
	public static String[]flags;
	
	public static String iconCountTexture;
	
	/**
	 * blood, lvbu, caoren, time, sword, bossBomb and bossTop are built only while still null, so a
	 * repeated call keeps them. The other arrays are rebuilt on every call.
	 */
	public void init() {
		killCount = "liansha";
		level = "dengji";
		score = "dengfen";
		simayi = "simayi";
		
		note = "note";
		
		iconCountTexture = "kuaishu";
		StringBuffer sb = new StringBuffer();
		liangs = new String[4];
		for(int i=0; i<liangs.length; i++) {
			sb.setLength(0);
			sb.append("liang0").append(i);
			liangs[i] = sb.toString();
		}
		for(int i=0; i<deletePath.length; i++) {
			sb.setLength(0);
			sb.append("path").append(i);
			deletePath[i] = sb.toString();
		}
		commonSkill = "bossskill00";
		maxCount = "maxcount";
		for(int i=0; i<skills.length; i++) {
			sb.setLength(0);
			sb.append("bossskill").append(i);
			skills[i] = sb.toString();
		}
		
		
		if(blood == null) {
			blood = new String[4];
			for(int i=0; i<blood.length; i++) {
				sb.setLength(0);
				sb.append("blood").append(i);
				blood[i] = sb.toString();
			}
		}
		
		if(lvbu == null) {
			lvbu = new String[4];
			for(int i=0; i<lvbu.length; i++) {
				sb.setLength(0);
				sb.append("lvbu").append(i);
				lvbu[i] = sb.toString();
			}
		}
		if(caoren == null) {
			caoren = new String[3];
			for(int i=0; i<caoren.length; i++) {
				sb.setLength(0);
				sb.append("caoren").append(i);
				caoren[i] = sb.toString();
			}
		}
		if(time == null) {
			time = new String[3];
			for(int i=0; i<time.length; i++) {
				sb.setLength(0);
				sb.append("time").append(i);
				time[i] = sb.toString();
			}
		}
		if(sword == null) {
			sword = new String[3];
			for(int i=0; i<sword.length; i++) {
				sb.setLength(0);
				sb.append("sword").append(i);
				sword[i] = sb.toString();
			}
		}
		fire = "fire";
		if(bossBomb == null) {
			bossBomb = new String[5];
			// Loop bound is the literal 5, matching the array length created just above; bossTop
			// below does the same with 6.
			for(int i=0; i<5; i++) {
				sb.setLength(0);
				sb.append("bomb").append(i);
				bossBomb[i] = sb.toString();
			}
		}
		if(bossTop == null) {
			bossTop = new String[6];
			for(int i=0; i<6; i++) {
				sb.setLength(0);
				sb.append("top").append(i);
				bossTop[i] = sb.toString();
			}
		}
		
		changes  = new String[12];
		for(int i=0; i<changes.length; i++) {
			sb.setLength(0);
			sb.append("change").append(i);
			changes[i] = sb.toString();
		}
		
		win = new String[7];
		for(int i=0; i<win.length; i++) {
			sb.setLength(0);
			sb.append("win").append(i);
			win[i] = sb.toString();
		}
		for(int i=0; i<selects.length; i++) {
			sb.setLength(0);
			sb.append("select").append(i);
			selects[i] = sb.toString();
		}
		for(int i=0; i<bombs.length; i++) {
			sb.setLength(0);
			sb.append("iconbomb").append(i);
			bombs[i] = sb.toString();
		}
		
		boundIcon = "boundIcon";
		boundBottom = "boundBottom";
		iconSkill = new String[4];
		for(int i=0; i<iconSkill.length; i++) {
			sb.setLength(0);
			sb.append("iconskill").append(i);
			iconSkill[i] = sb.toString();
		}
		iconBoss = new String[3];
		for(int i=0; i<iconBoss.length; i++) {
			sb.setLength(0);
			sb.append("iconboss").append(i);
			iconBoss[i] = sb.toString();
		}
		iconCommon = new String[18];
		for(int i=0; i<iconCommon.length; i++) {
			sb.setLength(0);
			sb.append("iconcommon").append(i);
			iconCommon[i] = sb.toString();
		}
		skillShadow = "icon_bantouming";
		
		skillIcons = new String[4];
		skillIcons[0] = "wanjianji01";
		skillIcons[1] = "wanjianji02";
		skillIcons[2] = "wanjianji03";
		skillIcons[3] = "wanjianji04";
		
		skillNames = new String[4];
		skillNames[0] = "wanjianqifa";
		skillNames[1] = "wugufengdeng";
		skillNames[2] = "wuzhognshengyou";
		skillNames[3] = "nanmanruqin";
		
		progress01 = "bian01";
		progress02 = "bian02";
		progress03 = "bian03";
		
		lv = "lv";
		
		levelNumbers = new String[10];
		for(int i=0; i<levelNumbers.length; i++) {
			sb.setLength(0);
			sb.append("lv").append(i);
			levelNumbers[i] = sb.toString();
		}
		
		flags = new String[6];
		for(int i=0; i<flags.length; i++) {
			sb.setLength(0);
			sb.append("flag").append(i);
			flags[i] = sb.toString();
		}
		gameBg = "gamebg";
		sb.setLength(0);
	}
	

	public void load() {
		atlas = new TextureAtlas(Gdx.files.internal("data/game/output/pack"));
	}
	
	
	public TextureRegion getTexture(String file) {
		return atlas.findRegion(file);
	}

	/**
	 * Concatenates random picks: iconCommon fills slots 0 to common-1, iconSkill the next skill
	 * slots, and iconBoss the last boss slots. For common 3, skill 2 and boss 1, the result has 6
	 * entries with the boss pick at index 5. A count above its table's length (18, 4 or 3) yields
	 * an empty pick, so that group's slots stay null.
	 */
	public TextureRegion[]getTextures(int common, int skill, int boss) {
		TextureRegion[]textures = new TextureRegion[common+skill+boss];
		TextureRegion[]temp = getTextures(iconCommon, common);
		System.arraycopy(temp, 0, textures, 0, temp.length);
		
		temp = getTextures(iconSkill, skill);
		System.arraycopy(temp, 0, textures, common, temp.length);
		
		temp = getTextures(iconBoss, boss);
		System.arraycopy(temp, 0, textures, common+skill, temp.length);
		
		return textures;
	}
	/**
	 * Picks count distinct names from src and returns their regions in pick order; a count outside
	 * 0 to src.length returns an empty array.
	 */
	public TextureRegion[]getTextures(String[]src, int count) {
		int srcLength = src.length;
		if(count < 0 || count > srcLength) {
			return new TextureRegion[0];
		}
		TextureRegion[]textures = new TextureRegion[count];
		int[]indexes = new int[srcLength];
		for(int i=0; i<srcLength; i++) {
			indexes[i] = i;
		}
		// Shuffles the index table with 200 random swaps, then takes the first count entries, so
		// picks are distinct but not uniformly shuffled. Math.abs is taken of the remainder, as
		// Math.abs of Integer.MIN_VALUE stays negative.
		for(int i=0; i<200; i++) {
			int i01 = Math.abs(Config.random.nextInt()%srcLength);
			int i02 = Math.abs(Config.random.nextInt()%srcLength);
			int tmp = indexes[i01];
			indexes[i01] = indexes[i02];
			indexes[i02] = tmp;
		}
		// The first count entries of the shuffled table are distinct indices, so no region repeats
		// within one call.
		for(int i=0; i<count; i++) {
			textures[i] = this.getTexture(src[indexes[i]]);
		}
		return textures;
	}
	/**
	 * Cuts the xueyu region into tiles 22 wide and 24 high and returns the first row of the
	 * resulting grid.
	 */
	public TextureRegion[]getBeans(){
		return getTexture("xueyu").split(22, 24)[0];
	}
	
	
	private GameResource() { }
	
}
