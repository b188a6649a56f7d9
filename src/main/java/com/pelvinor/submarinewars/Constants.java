/*
 * Holds game-wide tuning values: preference and store identifiers, physics scale, level size,
 * weapon and sonar timings, damage and costs, numeric codes for modes and body kinds, and preset
 * spawn positions. Every field is implicitly public static final because it is declared in an
 * interface, so code can read the values directly or by implementing Constants.
 */
package com.pelvinor.submarinewars;

import com.pelvinor.spiller.SpiPoint;

public interface Constants {
	//Preferences
	public static final String PREF_NAME = "SW-pref";
	
	//Market
	public static final String MARKET_PACKAGE = "com.pelvinor.submarinewars";
	public static final String APPLE_APP_ID = null;
	public static final String MORE_GAMES_URL = "http://news.example";
	public static final String[] PRODUCT_IDS = new String[] {
			"SW_Donate099",
			"SW_Donate199",
			"SW_Donate299",
			"SW_Donate399",
			"SW_Donate599",
			"SW_Donate999"
	};
	
	//Box2d
	public static final int SPEED_X = 2;
	public static final int SPEED_Y = 1;
	public static final float WORLD_SCALE = 32f;
	public static final String REMOVE_BODY = "remove";
	
	//Level
	public static final int LEVEL_BLOCK = 2;
	public static final int LEVEL_INIT_X = 128; //Blocks (64*2)
	public static final int LEVEL_INIT_Y = 72; //Blocks (36*2)
	public static final int MINES = 10;
	public static final float MINE_DAMAGE = 40f;
	public static final float TORPEDO_DELAY = 0.5f;
	public static final float TORPEDO_DAMAGE = 30f;
	public static final int TORPEDO_SPEED = 8;
	public static final float MINE_SPEED = 3.0f;
	public static final float SONAR_WAIT = 1.0f;
	public static final int SONAR_ENERGY = 100;
	public static final int SONAR_ENERGY_RECOVER = 5;
	public static final int SONAR_DURATION = 2; //second
	public static final float BUBBLE_GAP = 100.0f; 
	public static final float SONAR_BUBBLE_UPDATE = 1.0f;
	public static final int SONAR_LEGTH = 40;
	public static final float SONAR_GAP = 30.0f; 
	public static final int SONAR_MAX_BOUNCE = 25;
	public static final int HEALTH = 100;
	
	//Levels
	public static final int TWO_VERSUS = 1;
	public static final int THREE_VERSUS = 2;
	public static final int FOUR_TEAM = 3;
	public static final int FOUR_VERSUS = 4;
	
	//Cost
	public static final float SONAR_RAY_COST = 6.0f;
	public static final float SONAR_BUBBLE_COST = 20.0f;

	//Body
	public static final int SUBMARINE = 1;
	public static final int TORPEDO = 3;
	public static final int MINE = 4;
	
	//Custom game
	public static final SpiPoint[/*Spawn number*/][/*Position*/] SPAWN_TWO_PLAYER = new SpiPoint[/*Player*/][/*Spawn number*/] 
		{
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 55f),	
				new SpiPoint(64f, 117f),	
				new SpiPoint(64f, 495f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(896f, 55f),	
				new SpiPoint(896f, 433f),	
				new SpiPoint(896f, 495f)
			}
		};
	
	//Custom game
	public static final SpiPoint[/*Spawn number*/][/*Position*/] SPAWN_THREE_PLAYER = new SpiPoint[/*Player*/][/*Spawn number*/] 
		{
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 55f),	
				new SpiPoint(64f, 117f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(896f, 55f),	
				new SpiPoint(896f, 433f),
				new SpiPoint(896f, 495f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 495f)
			}
		};
	
	//Team game
	public static final SpiPoint[/*Spawn number*/][/*Position*/] SPAWN_FOUR_TEAM_PLAYER = new SpiPoint[/*Player*/][/*Spawn number*/] 
		{
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 55f)	
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(896f, 433f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 117f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(896f, 495f)
			}
		};
	
	//One player
	public static final SpiPoint[][] SPAWN_FOUR_VERSUS_PLAYER1 = new SpiPoint[/*Player*/][/*Spawn number*/] 
		{
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 55f),	
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(896f, 55f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 495f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(896f, 495f)
			}
		};
	
	//Two players
	public static final SpiPoint[][] SPAWN_FOUR_VERSUS_PLAYER2 = new SpiPoint[/*Player*/][/*Spawn number*/] 
		{
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(896f, 55f),	
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 55f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(896f, 495f)
			},
			new SpiPoint[/*Position*/] 
			{
				new SpiPoint(64f, 495f)
			}
		};

	//Movement
	public static final float LEVEL_HIT_DAMAGE = 5.0f;
	public static final float LEVEL_HIT_DAMAGE_COUNTER = 2.0f;
}
