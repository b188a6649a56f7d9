/*
 * Sets a single name and one fixed table of button codes and axis indexes; fields it leaves out,
 * such as BUTTON_SELECT and BUTTON_MODE, keep the int default 0.
 */
package com.pelvinor.spiller.plugin.controllers.mappings;

public class OuyaController extends SpiMapping {
	
	public OuyaController() { 
    	super("OUYA Game Controller");
	    BUTTON_O  		   = 96;
	    BUTTON_U  		   = 99;
	    BUTTON_Y  		   = 100;
	    BUTTON_A    	   = 97;
	    BUTTON_L1    	   = 102;	
	    BUTTON_L2    	   = 104;
	    BUTTON_R1    	   = 103;
	    BUTTON_R2    	   = 105;
	    BUTTON_START 	   = 82;
	    // Shares code 82 with BUTTON_START, so both roles match one input.
	    BUTTON_MENU		   = 82;
	    BUTTON_HOME   	   = 3;
	    AXIS_LS_X    	   = 0;
	    AXIS_LS_Y    	   = 1;
	    AXIS_RS_X    	   = 3;
	    AXIS_RS_Y    	   = 4;
	    AXIS_L2      	   = 2;
	    AXIS_R2      	   = 5;
	    BUTTON_DPAD		   = 23; 
	    BUTTON_DPAD_UP 	   = 19;
		BUTTON_DPAD_RIGHT  = 22;
		BUTTON_DPAD_DOWN   = 20;
		BUTTON_DPAD_LEFT   = 21;
		BUTTON_R3		   = 107;
		BUTTON_L3		   = 106;
    }
	
}
