/*
 * Names the regions of a texture atlas and looks them up by name. init fills four three-entry name
 * arrays, and the first three list their names in the same order by index. load opens the atlas
 * that getTexture reads, so it must run before any lookup.
 */
package org.brironor.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ModelResource {

	
	public static String[]modelTitles;
	public static String[]models;
	
	public static String[]models01;
	
	public static String[] notes;
	
	/**
	 * Null until load runs.
	 */
	private static TextureAtlas atlas;
	public static ModelResource instance = new ModelResource();
	
	public void init() {
		modelTitles = new String[3];
		modelTitles[0] = "modelbattletitle";
		modelTitles[1] = "modelchallengetitle";
		modelTitles[2] = "modelfallowtitle";
		
		models = new String[3];
		models[0] = "modelbattle";
		models[1] = "modelchallenge";
		models[2] = "modelfallow";
		
		models01 = new String[3];
		models01[0] = "modelbattle01";
		models01[1] = "modelchallenge01";
		models01[2] = "modelfallow01";
		
		notes= new String[3];
		notes[0] = "note01";
		notes[1] = "note02";
		notes[2] = "note03";
	}
	
	
	public void load() {
		atlas = new TextureAtlas(Gdx.files.internal("data/model/output/pack"));
	}
	
	
	public TextureRegion getTexture(String file) {
		return atlas.findRegion(file);
	}
	private ModelResource() { }
}
