/*
 * Names the regions of the level-select texture atlas and looks them up by name. init fills the
 * static names, including title0 through title5, and load opens the atlas that getTexture reads,
 * so load must run before any lookup.
 */
package org.brironor.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GateResource {

	public static String gateBg;
	public static String[] gateTitles;
	
	public static String gateBtnBgTexture01;
	public static String gateBtnBgTexture02;
	
	
	public static String lockTexture;
	
	public static String statusBg;
	
	public static String gateTitleBg;
	
	public static GateResource instance = new GateResource();
	
	private static  TextureAtlas atlas;
	
	public void init() {
		gateTitleBg = "titleBg";
		lockTexture = "lock";
		statusBg = "stats";
		gateBg = "touming";
		gateBtnBgTexture01 = "backgroundclicked";
		gateBtnBgTexture02 = "background";
		StringBuffer sb = new StringBuffer();
		gateTitles = new String[6];
		for(int i=0; i<gateTitles.length; i++) {
			sb.setLength(0);
			sb.append("title").append(i);
			gateTitles[i] = sb.toString();
		}
		sb.setLength(0);
	}
	
	public void load() {
		atlas = new TextureAtlas(Gdx.files.internal("data/gate/output/pack"));
	}
	
	
	/**
	 * findRegion returns null for a name the atlas does not contain.
	 */
	public TextureRegion getTexture(String file) {
		return atlas.findRegion(file);
	}

	private GateResource() {
	}
}
