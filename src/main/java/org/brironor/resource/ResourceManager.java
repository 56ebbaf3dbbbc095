/*
 * Holds static atlas region names for the loading and menu screens and turns digit strings into
 * images. load() initialises the four resource singletons, reloads the texture atlas, then fills
 * the name fields. getTexture and toNumberImage read that atlas and those names, so load() must
 * run before either.
 */
package org.brironor.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ResourceManager {
	public static final String preferencesName = "org.brironor.llk.tx";

	public static String loading;

	public static String[] bgs = new String[3];

	public static String start;
	public static String goback;
	public static String goback01;
	public static String logo01;
	public static String logoTexture;
	public static String about;
	public static String moreGame;
	public static String helpTexture;
	/**
	 * Region names for digits 0 to 9, indexed by digit.
	 */
	public static String[] gateNumbers;

	/**
	 * Null until load() runs; getTexture reads it.
	 */
	private static TextureAtlas atlas;

	public static void load() {

		CommonResource.instance.init();
		ModelResource.instance.init();
		GateResource.instance.init();
		GameResource.instance.init();
		// The four resource singletons are initialised first, then this atlas, which every later
		// name lookup reads from. A second call frees the atlas of the first.
		if (atlas != null) {
			atlas.dispose();
		}
		atlas = new TextureAtlas(Gdx.files.internal("data/load/output/pack"));

		about = "about";
		logo01 = "logo01";
		moreGame = "moreGame";

		bgs[0] = "ditu03";
		bgs[1] = "ditu01";
		bgs[2] = "ditu02";

		goback01 = "goback01";
		goback = "goback";
		start = "sha01";
		helpTexture = "helpbt";

		loading = "loading";

		// Built only when null, so a later load() keeps the existing array and its names.
		if (gateNumbers == null) {
			gateNumbers = new String[10];
			for (int i = 0; i < gateNumbers.length; i++)
				gateNumbers[i] = "number" + i;
		}

		if (logoTexture == null) {
			logoTexture = "logo";
		}

	}

	/**
	 * Returns one slot per character of src, in order. A digit gets a new Image of region "number"
	 * plus that digit, any other character leaves its slot null, and a null src gives an empty
	 * array. For "3a" the result is an image of number3 followed by null.
	 */
	public static Image[] toNumberImage(String src) {
		Image imgs[] = null;
		if (src == null) {
			imgs = new Image[0];

		} else {
			int length = src.length();
			imgs = new Image[length];
			Image image;
			String tmp;
			for (int i = 0; i < length; i++) {
				image = null;
				tmp = src.charAt(i) + "";
				if ("0".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[0]));
				} else if ("1".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[1]));
				} else if ("2".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[2]));
				} else if ("3".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[3]));
				} else if ("4".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[4]));
				} else if ("5".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[5]));
				} else if ("6".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[6]));
				} else if ("7".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[7]));
				} else if ("8".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[8]));
				} else if ("9".equals(tmp)) {
					image = new Image(getTexture(gateNumbers[9]));
				}
				if (image != null)
					imgs[i] = image;

			}
		}
		return imgs;
	}

	/**
	 * Looks the name up in the atlas from load(); libGDX findRegion returns null for a name the
	 * atlas lacks.
	 */
	public static TextureRegion getTexture(String file) {
		return atlas.findRegion(file);
	}

}
