/*
 * Abstract base whose public mutable fields hold a controller's name or names plus button codes
 * and axis indexes, which subclass constructors fill in.
 */
package com.pelvinor.spiller.plugin.controllers.mappings;

public abstract class SpiMapping {

  public String ID;
  public String[] IDs;
   
  public int BUTTON_O, BUTTON_U, BUTTON_START, BUTTON_SELECT,
             BUTTON_MENU, BUTTON_MODE, BUTTON_Y, BUTTON_A,
             BUTTON_L1, BUTTON_R1,
             BUTTON_L3, BUTTON_R3, BUTTON_HOME,
             BUTTON_DPAD,
             BUTTON_DPAD_UP, BUTTON_DPAD_RIGHT, BUTTON_DPAD_DOWN, BUTTON_DPAD_LEFT,
	         AXIS_LS_X, AXIS_LS_Y, AXIS_RS_X, AXIS_RS_Y, AXIS_L2, AXIS_R2;
  @Deprecated
  public int BUTTON_L2;
  @Deprecated
  public int BUTTON_R2;
  
  /**
   * Each constructor sets only one of ID and IDs, and the other stays null.
   */
  public SpiMapping (String ID) { 
	  this.ID = ID;
  }
  
  public SpiMapping (String[] IDs) { 
	  this.IDs = IDs;
  }
}
