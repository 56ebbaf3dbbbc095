/*
 * Shared static settings: screen and grid sizes, a shared Random, item cap, board bounds, time
 * offsets in milliseconds, and the Model codes that describe how tiles move, with a helper that
 * picks one at random.
 */
package org.brironor.config;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class Config {
	public static final float SCREEN_WIDTH =480;
	public static final float SCREEN_HEIGHT = 800;
	public static final float GRID_SIZE = 72;
	public static Random random = new Random();
	public static final int ITEM_MAX_COUNT = 99; 

	public static int xBound = 6;
	public static int yBound = 8;
	
	/**
	 * These offsets are milliseconds of play, like the level times.
	 */
	public static int refreshKillCountOffset = 3000;
	public static int addBossIconOffset = 3000; 
	public static int clearBossIconOffset = 3000;
	public static int addOffset = 17000; 
	public static int bossSkillOffset = 15000; 
 
	/**
	 * DIRECT lists each Model code except RANDOM, so it has eleven entries.
	 */
	public final static class Model{
		/**闯关**/
		public static final int DEFAULT_0 = 0;
		/**狭路**/
		public static final int TO_UP_1 = 1;
		public static final int TO_DOWN_2=2;
		public static final int TO_LEFT_3=3;
		public static final int TO_RIGHT_4=4;
		public static final int TO_LEFT_TO_RIGHT_5=5;
		public static final int TO_UP_TO_DOWN_6=6; 
		public static final int LEFT_TO_C_RIGHT_TO_C_7=7; 
		/***包围***/
		public static final int UP_TO_C_DOWN_TO_C_8=8;
		public static final int OUT_9=9;
		public static final int CENTER_10=10;
		
		public static final int RANDOM=11;
		public static final int[] DIRECT = new int[]{Model.TO_UP_1,Model.TO_DOWN_2,Model.TO_LEFT_3,Model.TO_RIGHT_4,
				Model.TO_LEFT_TO_RIGHT_5,Model.TO_UP_TO_DOWN_6,Model.LEFT_TO_C_RIGHT_TO_C_7,
				Model.UP_TO_C_DOWN_TO_C_8,Model.OUT_9,Model.CENTER_10,Model.DEFAULT_0, };
        
		/**
		 * The random value modulo 11 gives an index from 0 to 10, so the result is always a
		 * concrete direction code and never RANDOM.
		 */
		public static int getDirect(){
			return DIRECT[MathUtils.random(0,10000)%DIRECT.length];
		}
	}

}
