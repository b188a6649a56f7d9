/*
 * Builds the mapping for a controller known by two names, choosing one of two code tables at
 * construction time from SpiG.inOUYA(). Each branch sets a different set of fields, so some stay
 * at the int default 0.
 */
package com.pelvinor.spiller.plugin.controllers.mappings;

import com.pelvinor.spiller.SpiG;

public class PS3Controller extends SpiMapping {
	
	public PS3Controller() { 
    	// The array constructor fills IDs only, leaving ID null for this mapping.
    	super(new String[] {"Sony PLAYSTATION(R)3 Controller", "PLAYSTATION(R)3 Controller" });
	    if (SpiG.inOUYA()) {
	    	BUTTON_O  		   = 96;
	    	BUTTON_U  		   = 99;
	    	BUTTON_Y  		   = 100;
	    	BUTTON_A    	   = 97;
	    	BUTTON_L1    	   = 102;
	    	BUTTON_L2    	   = 104;
	    	BUTTON_R1    	   = 103;
	    	BUTTON_R2    	   = 105;
	    	BUTTON_MENU 	   = 82;
	    	// START and MENU get separate codes here, unlike the other branch where both are 3.
	    	BUTTON_START 	   = 108;
	    	BUTTON_HOME   	   = 3;
	    	AXIS_LS_X    	   = 0;
	    	AXIS_LS_Y    	   = 1;
	    	AXIS_RS_X    	   = 2;
	    	AXIS_RS_Y    	   = 3;	    
	    	AXIS_L2      	   = 12;
	    	AXIS_R2      	   = 13;	
	    	BUTTON_DPAD		   = 23; 
	    	BUTTON_DPAD_UP 	   = 19;
	    	BUTTON_DPAD_RIGHT  = 22;
	    	BUTTON_DPAD_DOWN   = 20;
	    	BUTTON_DPAD_LEFT   = 21;
	    	BUTTON_R3		   = 107;
	    	BUTTON_L3		   = 106;
        } else {
		    BUTTON_O  		   = 14;
		    BUTTON_U  		   = 15;
		    BUTTON_Y  		   = 12;
		    BUTTON_A     	   = 13;
		    BUTTON_L1    	   = 10;		
		    BUTTON_L2    	   = 8;
		    BUTTON_R1    	   = 11;
		    BUTTON_R2    	   = 9;
		    // SELECT and MODE are set only in this branch, while HOME and the DPAD centre code are
		    // set only in the other.
		    BUTTON_SELECT 	   = 0;
		    BUTTON_START 	   = 3;
		    BUTTON_MENU		   = 3;
		    BUTTON_MODE   	   = 16;
		    AXIS_LS_X        = 0;
		    AXIS_LS_Y        = 1;		    		    
		    AXIS_RS_X        = 2;
		    AXIS_RS_Y        = 3;
		    AXIS_L2      	   = 8;
		    AXIS_R2      	   = 9;	
		    BUTTON_DPAD_UP 	   = 4;
		    BUTTON_DPAD_RIGHT  = 5;
		    BUTTON_DPAD_DOWN   = 6;
		    BUTTON_DPAD_LEFT   = 7;
		    BUTTON_L3		   = 1;
		    BUTTON_R3		   = 2;
    	}
    }
	
}
