/*
 * Collects the paths of the data, music, sound and texture assets as string constants, so loading
 * code can use them by name instead of by literal. Paths under data/ are plain files. The atlas
 * entries use an "atlas file:region name" form that pairs an atlas descriptor with a region inside
 * it.
 */
package com.pelvinor.submarinewars;

public interface Assets {
	//Data
	public static final String objects = "data/objects.plist";
	public static final String font = "data/Snell_Roundhand.ttf";
	public static final String menuMusic = "data/menu.mp3";
	public static final String gameplayMusic = "data/gameplay.mp3";
	public static final String selectSound = "data/sounds/select.mp3";
	public static final String deselectSound = "data/sounds/deselect.mp3";
	public static final String die1Sound = "data/sounds/die1.mp3";
	public static final String die2Sound = "data/sounds/die2.mp3";
	public static final String die3Sound = "data/sounds/die3.mp3";
	public static final String missileSound = "data/sounds/missile.mp3";
	public static final String mineSound = "data/sounds/mine.mp3";
	public static final String damageReceivedSound = "data/sounds/damage_received.mp3";
	public static final String sonarSound = "data/sounds/sonar.mp3";
	public static final String scrollingSoung = "data/sounds/scrolling.mp3";
	
	//Logos
	public static final String logo = "atlas/logo.txt:logo";
	public static final String pelvinor = "atlas/logo.txt:pelvinor";
	public static final String games = "atlas/logo.txt:games";
	//Main
	public static final String level = "atlas/atlas%d.txt:level%d_%d";
	public static final String torpedo = "atlas/atlas1.txt:torpedo";
	public static final String mine = "atlas/atlas1.txt:mine";
	public static final String submarine = "atlas/atlas1.txt:submarine";
	/**
	 * One %d placeholder completes the region name, so passing 2 gives
	 * atlas/atlas1.txt:submarine_hp2.
	 */
	public static final String submarineHp = "atlas/atlas1.txt:submarine_hp%d";
	public static final String sonarBubble = "atlas/atlas1.txt:sonar_bubble";
	public static final String sonarBateries = "atlas/atlas1.txt:sonar_bateries";
	public static final String ouyaControllers = "atlas/atlas1.txt:ouya_controllers";
	public static final String torpedoUp = "atlas/atlas1.txt:torpedo_up";
	public static final String hud = "atlas/atlas1.txt:hud";
	public static final String damageHelp = "atlas/atlas1.txt:damage_help";
	public static final String sonarHelp = "atlas/atlas2.txt:sonar_help";
	public static final String fireHelp = "atlas/atlas2.txt:fire_help";
}
