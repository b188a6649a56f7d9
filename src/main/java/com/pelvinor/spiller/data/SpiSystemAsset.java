/*
 * Holds the string keys the engine uses to find its built-in images, font and sounds; the class
 * has no methods and no instance state, only static fields. Most image keys join a text file path
 * under this package and a region name with a colon, such as "…/flixel.txt:checkbox", and come
 * from one of two such files. The font and sound entries are plain file paths with no colon part.
 * Fields in the first four groups are final; all later fields are public and non-final, so any
 * assignment to them changes the value every later reader sees.
 */
package com.pelvinor.spiller.data;

/**
 * Only static constants and static arrays, so there is nothing to construct or initialise beyond
 * class loading.
 */
public class SpiSystemAsset {
	// Only images
	//NinePatch textures
	public static final String ImgMiddleCenter = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_middlecenter";
	/**
	 * The nine button keys cover a three by three grid of positions, top, middle and bottom rows
	 * by left, center and right columns, with the middle center piece given just above.
	 */
	public static final String ImgMiddleLeft = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_middleleft";
	public static final String ImgMiddleRight = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_middleright";
	public static final String ImgTopLeft = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_topleft";
	public static final String ImgTopCenter = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_topcenter";
	public static final String ImgTopRight = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_topright";
	public static final String ImgBottomLeft = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_bottomleft";
	public static final String ImgBottomCenter = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_bottomcenter";
	public static final String ImgBottomRight = "com/pelvinor/spiller/data/flixel.txt:ninepatch_button_bottomright";
	
	/**
	 * Same nine grid positions as the button set, with a "ninepatch_textarea_" prefix on each
	 * region name so the two sets never share a region.
	 */
	public static final String ImgTextAreaMiddleCenter = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_middlecenter";
	public static final String ImgTextAreaMiddleLeft = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_middleleft";
	public static final String ImgTextAreaMiddleRight = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_middleright";
	public static final String ImgTextAreaTopLeft = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_topleft";
	public static final String ImgTextAreaTopCenter = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_topcenter";
	public static final String ImgTextAreaTopRight = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_topright";
	public static final String ImgTextAreaBottomLeft = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_bottomleft";
	public static final String ImgTextAreaBottomCenter = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_bottomcenter";
	public static final String ImgTextAreaBottomRight = "com/pelvinor/spiller/data/flixel.txt:ninepatch_textarea_bottomright";
	
	/**
	 * The label set uses the same nine positions but its region names have no "ninepatch_" prefix,
	 * unlike the two sets above.
	 */
	public static final String ImgLabelMiddleCenter = "com/pelvinor/spiller/data/flixel.txt:label_middlecenter";
	public static final String ImgLabelMiddleLeft = "com/pelvinor/spiller/data/flixel.txt:label_middleleft";
	public static final String ImgLabelMiddleRight = "com/pelvinor/spiller/data/flixel.txt:label_middleright";
	public static final String ImgLabelTopLeft = "com/pelvinor/spiller/data/flixel.txt:label_topleft";
	public static final String ImgLabelTopCenter = "com/pelvinor/spiller/data/flixel.txt:label_topcenter";
	public static final String ImgLabelTopRight = "com/pelvinor/spiller/data/flixel.txt:label_topright";
	public static final String ImgLabelBottomLeft = "com/pelvinor/spiller/data/flixel.txt:label_bottomleft";
	public static final String ImgLabelBottomCenter = "com/pelvinor/spiller/data/flixel.txt:label_bottomcenter";
	public static final String ImgLabelBottomRight = "com/pelvinor/spiller/data/flixel.txt:label_bottomright";
	
	// Elements
	public static final String ImgCheckBox = "com/pelvinor/spiller/data/flixel.txt:checkbox";
	/**
	 * Single-image UI elements read from the same first file as the grid sets; these are final and
	 * cannot be replaced at runtime.
	 */
	public static final String ImgSwitch = "com/pelvinor/spiller/data/flixel.txt:switch";
	public static final String ImgTab = "com/pelvinor/spiller/data/flixel.txt:tab";
	public static final String ImgDivider = "com/pelvinor/spiller/data/flixel.txt:tab_divider";
	public static final String ImgDividerVertical = "com/pelvinor/spiller/data/flixel.txt:tab_divider_vertical";
	public static final String ImgRadioButton = "com/pelvinor/spiller/data/flixel.txt:radiobutton";
	
	// DPAD
	public static String ImgButtonA = "com/pelvinor/spiller/data/flixel.txt:button_a";
	/**
	 * From here on the fields are not final, so code elsewhere may assign a different path before
	 * the images are loaded.
	 */
	public static String ImgButtonB = "com/pelvinor/spiller/data/flixel.txt:button_b";
	public static String ImgButtonC = "com/pelvinor/spiller/data/flixel.txt:button_c";
	public static String ImgButtonY = "com/pelvinor/spiller/data/flixel.txt:button_y";
	public static String ImgButtonX = "com/pelvinor/spiller/data/flixel.txt:button_x";
	public static String ImgButtonLeft = "com/pelvinor/spiller/data/flixel.txt:button_left";
	public static String ImgButtonUp = "com/pelvinor/spiller/data/flixel.txt:button_up";
	public static String ImgButtonRight = "com/pelvinor/spiller/data/flixel.txt:button_right";
	public static String ImgButtonDown = "com/pelvinor/spiller/data/flixel.txt:button_down";
	public static String ImgCenter = "com/pelvinor/spiller/data/flixel.txt:dpad_center";
	
	// Images and tiles
	public static String ImgAuto = "com/pelvinor/spiller/data/spiller.txt:autotiles";
	/**
	 * Tile and default images switch to the second text file; the region names, such as
	 * "autotiles" and "autotiles_alt", differ only by suffix.
	 */
	public static String ImgAutoAlt = "com/pelvinor/spiller/data/spiller.txt:autotiles_alt";
	public static String ImgAutoBig = "com/pelvinor/spiller/data/spiller.txt:autotiles_big";
	public static String ImgDefault = "com/pelvinor/spiller/data/spiller.txt:default";
	public static String ImgDefaultButton = "com/pelvinor/spiller/data/spiller.txt:button";
	public static String poweredBy = "com/pelvinor/spiller/data/spiller.txt:poweredby";
	
	// Gamepad and textures
	public static String[] dpad = new String[] { "com/pelvinor/spiller/data/spiller.txt:dpad_up", "com/pelvinor/spiller/data/spiller.txt:dpad_down", 
			"com/pelvinor/spiller/data/spiller.txt:dpad_left", "com/pelvinor/spiller/data/spiller.txt:dpad_right" ,
			"com/pelvinor/spiller/data/spiller.txt:dpad_base"};
	/**
	 * dpad holds five entries in order up, down, left, right, base, while gpad holds only the four
	 * directions, so index 4 exists in dpad only and reading gpad[4] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] gpad = new String[] { "com/pelvinor/spiller/data/spiller.txt:gpad_up", "com/pelvinor/spiller/data/spiller.txt:gpad_down", 
			"com/pelvinor/spiller/data/spiller.txt:gpad_left", "com/pelvinor/spiller/data/spiller.txt:gpad_right"};
			
	// Control Controller
	public static String ImgControlBase = "com/pelvinor/spiller/data/flixel.txt:base";
	/**
	 * Base and knob form a pair from the first file, unlike the arrays above, which come from the
	 * second.
	 */
	public static String ImgControlKnob = "com/pelvinor/spiller/data/flixel.txt:stick";
	
	// Only Fonts
	public static String systemFont = "com/pelvinor/spiller/data/font/nokiafc22.ttf";
	
	// Only Sounds
	public static String pauseinSound = "com/pelvinor/spiller/data/pausein.mp3";
	/**
	 * Sound paths point straight at mp3 files with no region part, like the font path above.
	 */
	public static String pauseoutSound = "com/pelvinor/spiller/data/pauseout.mp3";
	public static String spillerSound = "com/pelvinor/spiller/data/flixel_female.mp3";
}
