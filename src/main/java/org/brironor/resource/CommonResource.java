/*
 * Holds the atlas region names and sound handles shared across screens, and turns digit strings
 * into rows of images on a scene2d Stage. init fills the static name fields. loadTexture opens the
 * common texture atlas and the 26 sound files into a private array. loadTexture must run before
 * getTexture, either stringToNumber, or any index-based music call, because all of them read those
 * statics. Playback goes through the static playMusic, pauseMusic and stopMusic helpers, and the
 * shared playMusic flag decides whether anything new may start playing.
 */
package org.brironor.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.concurrent.atomic.AtomicBoolean;

public class CommonResource {
	
	public static String[]setMusic;
	/**
	 * Sized here but filled by init with boss0 through boss5, since the loop in init runs to this
	 * length; helpTexts below works the same way with four entries.
	 */
	public static String[] bosses = new String[6];
	public static String[] stars;
	public static String[] assess = new String[6];
	public static String[] results = new String[2];
	public static String dialogBg;
	public static String dialogBg01;
	public static String replay;
	public static String stopBattle;
	public static String help;
	public static String restart;
	public static String[] nextLevel;
	public static String levelSelect;
	public static String[] btnBg;
	
	public static String pauseBtn;
	
	public static String divTexture;
	
	public static String[] helpTexts = new String[4];
	
	public static String[] numbers;
	
	
	public static String btn01;
	public static String btn02;
	public static String btn03;
	
	public static String btn04;
	public static String btn05;
	public static String btn06;
	
	/**
	 * Set only by loadTexture; getTexture dereferences it, so a lookup before loadTexture throws
	 * NullPointerException.
	 */
	private static TextureAtlas atlas;
	
	/**
	 * Global sound switch that playMusic checks before starting anything. It is cleared when sound
	 * loading fails, so later play calls do nothing. Being atomic, a value set on one thread is
	 * seen by another.
	 */
	public static AtomicBoolean playMusic = new AtomicBoolean(true);
	
	/**
	 * Only assigns names and allocates arrays, so it can run before any atlas exists; stars,
	 * setMusic, nextLevel, btnBg and numbers stay null until it runs.
	 */
	public void init() {
		stars = new String[2];
		stars[0] = "star01";
		stars[1] = "star02";
		
		assess[0] = "lianjishu";
		assess[1] = "bencifenshu";
		assess[2] = "zuigaodefen";
		assess[3] = "suoyongshijian";
		assess[4] = "guankapingjia";
		assess[5] = "zuixinjilu";
		
		
		setMusic = new String[2];
		setMusic[0] = "playMusic";
		setMusic[1] = "stopMusic";
		
		dialogBg = "ditu";
		replay = "zaishayici";
		stopBattle = "stopBattle";
		restart = "restart";
		nextLevel = new String[2];
		nextLevel[0] = "xiayiguan";
		nextLevel[1] = "xiayiguan01";
		levelSelect = "zhanyixuanze";
		btnBg = new String[2];
		btnBg[0] = "dididi";
		btnBg[1] = "dididi01";
		results[0] = "shenglibiaozhi";
		results[1] = "shibai";
		
		dialogBg01 = "beijingbantouming";
		// Uses the number pattern at index 10, one past the ten digit names, and is drawn for a
		// slash in both stringToNumber methods.
		divTexture = "number10";
		pauseBtn = "pause";
		help = "help";
		btn01 = "btn01";
		btn02 = "btn02";
		btn03 = "btn03";
		btn04 = "btn04";
		btn05 = "btn05";
		btn06 = "btn06";
		// One buffer is reused for every generated name, and setLength(0) clears it before each
		// one so prefixes do not pile up; each name is the prefix plus the loop index.
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<bosses.length; i++) {
			sb.setLength(0);
			sb.append("boss").append(i);
			bosses[i] = sb.toString();
		}
		for(int i=0; i<helpTexts.length; i++) {
			sb.setLength(0);
			sb.append("help").append(i);
			helpTexts[i] = sb.toString();
		}
		numbers = new String[10];
		for(int i=0; i<numbers.length; i++) {
			sb.setLength(0);
			sb.append("number").append(i);
			numbers[i] = sb.toString();
		}
		sb.setLength(0);
	}
	

	
	/**
	 * Sound paths are joined with the separator read from this system property rather than a
	 * literal slash.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	
	/**
	 * Indices 0 to 16 hold the files under data/music/effect and 17 to 25 the ones directly under
	 * data/music; the int overloads below index into this array.
	 */
	private static Music []effects;
	
	private static boolean load; 
	public static void loadTexture() {
		if(!load) {
			// The atlas is created outside the try, so an atlas failure propagates to the caller,
			// while sound failures are caught below.
			atlas = new TextureAtlas(Gdx.files.internal("data/common/output/pack"));
			try{
				// If any newMusic call throws, the entries loaded before it stay in place and the
				// later ones stay null; the catch switches sound off instead of rethrowing.
				effects = new Music[26];
				effects[0] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"keyDown.ogg"));
				effects[1] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"blood.ogg"));
				effects[2] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"touch.ogg"));
				effects[3] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"page.ogg"));
				effects[4] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"award.ogg"));
				effects[5] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"continue.ogg"));
				effects[6] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"path.ogg"));
				effects[7] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"flash.ogg"));
				effects[8] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"success.ogg"));
				effects[9] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"fail.ogg"));
				effects[10] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"item.ogg"));
				effects[11] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"delete.ogg"));
				effects[12] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"touchIcon.ogg"));
				effects[13] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"bossHited.ogg"));
				effects[14] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"sword.ogg"));
				effects[15] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"bomb.ogg"));
				effects[16] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"effect"+FILE_SEPARATOR+"battleTouchIcon.ogg"));
				
				effects[17] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"bgmusic.ogg"));
				effects[18] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"battle01.ogg"));
				effects[19] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"battle02.ogg"));
				effects[20] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"bossBattle01.ogg"));
				effects[21] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"bossBattle02.ogg"));
				effects[22] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"attackBoss.ogg"));
				effects[23] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"bossSkill.ogg"));
				effects[24] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"flash.ogg"));
				effects[25] = Gdx.audio.newMusic(Gdx.files.internal("data"+FILE_SEPARATOR+"music"+FILE_SEPARATOR+"timer.ogg"));
			}catch(Exception e) {
				System.out.println("音乐加载出错");
				playMusic.set(false); 
			}
		}
	}
	
	/**
	 * Lays out src left to right from sx, sy: an 8-unit gap, the second star region, then one
	 * image per digit or slash, each placed at the running x and advanced by its width. For src
	 * "12" with sx 100 and a star 20 wide, the star lands at 108, "1" at 128, and "2" at 128 plus
	 * the width of "1". A null src adds nothing.
	 */
	public void stringToNumber(Stage stage, String src, float sx, float sy) {
		if(src != null ) {
			//先绘制星形图标，数字紧随其后排列
			sx += 8;
			Image image = new Image(getTexture(stars[1]));
			image.x = sx;
			image.y = sy;
			sx += image.width;
			stage.addActor(image);
			String tmp = null;
			for(int i=0, length=src.length(); i<length; i++) {
				tmp = src.charAt(i)+"";
				if("0".equals(tmp)) {
					image = new Image(getTexture(numbers[0]));
				}else if("1".equals(tmp)) {
					image = new Image(getTexture(numbers[1]));
				}else if("2".equals(tmp)) {
					image = new Image(getTexture(numbers[2]));
				}else if("3".equals(tmp)) {
					image = new Image(getTexture(numbers[3]));
				}else if("4".equals(tmp)) {
					image = new Image(getTexture(numbers[4]));
				}else if("5".equals(tmp)) {
					image = new Image(getTexture(numbers[5]));
				}else if("6".equals(tmp)) {
					image = new Image(getTexture(numbers[6]));
				}else if("7".equals(tmp)) {
					image = new Image(getTexture(numbers[7]));
				}else if("8".equals(tmp)) {
					image = new Image(getTexture(numbers[8]));
				}else if("9".equals(tmp)) {
					image = new Image(getTexture(numbers[9]));
				}else if("/".equals(tmp)) {
					image = new Image(getTexture(divTexture));
				}
				if(image != null) {
					image.x = sx;
					image.y = sy;
					sx += image.width;
					stage.addActor(image);
				}
			}
		}
	}
	

	
	/**
	 * findRegion returns null for a name the atlas does not contain.
	 */
	public TextureRegion getTexture(String file) {
		return atlas.findRegion(file);
	}

	/**
	 * Same left-to-right layout as the overload above, without the gap and star. Digit names come
	 * from the numbers argument, which needs at least ten entries. The slash still uses divTexture
	 * from the common atlas.
	 */
	public void stringToNumber(Stage stage, String src, float sx, float sy, String[]numbers) {
		if(src != null ) {
			Image image = null;
			String tmp = null;
			for(int i=0, length=src.length(); i<length; i++) {
				tmp = src.charAt(i)+"";
				if("0".equals(tmp)) {
					image = new Image(getTexture(numbers[0]));
				}else if("1".equals(tmp)) {
					image = new Image(getTexture(numbers[1]));
				}else if("2".equals(tmp)) {
					image = new Image(getTexture(numbers[2]));
				}else if("3".equals(tmp)) {
					image = new Image(getTexture(numbers[3]));
				}else if("4".equals(tmp)) {
					image = new Image(getTexture(numbers[4]));
				}else if("5".equals(tmp)) {
					image = new Image(getTexture(numbers[5]));
				}else if("6".equals(tmp)) {
					image = new Image(getTexture(numbers[6]));
				}else if("7".equals(tmp)) {
					image = new Image(getTexture(numbers[7]));
				}else if("8".equals(tmp)) {
					image = new Image(getTexture(numbers[8]));
				}else if("9".equals(tmp)) {
					image = new Image(getTexture(numbers[9]));
				}else if("/".equals(tmp)) {
					image = new Image(getTexture(divTexture));
				}
				if(image != null) {
					image.x = sx;
					image.y = sy;
					sx += image.width;
					stage.addActor(image);
				}
			}
		}
	}
	
	/**
	 * Single shared instance created at class load; the private constructor keeps others from
	 * being made.
	 */
	public static CommonResource instance = new CommonResource();
	
	private CommonResource() { }
	
	public static void playMusic(Music music) {
		playMusic(music, false);
	}
	
	/**
	 * Starts music only when it is non-null, not already playing and the global flag is on. A call
	 * while it is playing leaves it running and does not change its looping. Looping is set before
	 * play so the first pass already follows it.
	 */
	public static void playMusic(Music music, boolean loop) {
		if(music != null && !music.isPlaying() && playMusic.get()) {
			music.setLooping(loop);
			music.play();
		}
	}
	
	public static void setPlayMusic(boolean play) {
		playMusic.set(play);
	}
	
	/**
	 * Does nothing for null or non-playing music; stopMusic below follows the same rule.
	 */
	public static void pauseMusic(Music music) {
		if(music != null && music.isPlaying()) {
			music.pause();
		}
	}
	
	public static void stopMusic(Music music) {
		if(music != null && music.isPlaying()) {
			music.stop();
		}
	}
	
	/**
	 * The index overloads read the effects array, so they need loadTexture first and an index from
	 * 0 to 25. An entry left null by a failed load is skipped by the Music overloads.
	 */
	public static void playMusic(int index) {
		playMusic(effects[index], false);
	}
	
	public static void playMusic(int index, boolean loop) {
		playMusic(effects[index], loop);
	}
	
	public static void pauseMusic(int index) {
		pauseMusic(effects[index]);
	}
	
	public static void stopMusic(int index) {
		stopMusic(effects[index]);
	}
	
	/**
	 * Returns null for an entry that did not load.
	 */
	public static Music getMusic(int index) {
		return effects[index];
	}
	
}
