/*
 * Tracks the live state of one game controller. Button and stick codes arrive through
 * handleKeyDown and handleKeyUp. Each code updates its KeyState and, through reflection, sets the
 * public boolean field whose name the constructor registered for that code from the SpiMapping.
 * Raw stick values kept in axisData are scaled by a sensitivity and read either as a point or as a
 * four-way direction.
 */
package com.pelvinor.spiller.plugin.controllers;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.plugin.controllers.mappings.SpiMapping;
import com.pelvinor.spiller.system.input.SpiInput;

public class SpiControllerHandler extends SpiInput
{	
	public boolean A;
	public boolean O;
	public boolean U;
	public boolean Y;
	public boolean UP;
	public boolean DOWN;
	public boolean LEFT;
	public boolean RIGHT;
	public boolean MENU;
	public boolean L1;
	public boolean L3;
	public boolean R1;
	public boolean R3;	
	
	public boolean AXIS_LEFT_TRIGGER;
	public boolean AXIS_RIGHT_TRIGGER;
	public boolean AXIS_LEFT_X_CHECK;
	public boolean AXIS_LEFT_Y_CHECK;
	public boolean AXIS_RIGHT_X_CHECK;
	public boolean AXIS_RIGHT_Y_CHECK;	

	/**
	 * Raw stick values are multiplied by this, and half of it is the threshold for a direction:
	 * with 100, a raw 0.6 gives 60, which passes 50.
	 */
	public float sensitivityL = 100;
	public float sensitivityR = 100;
	
	public float x;
	public float y;
	public float z;
	public boolean connected;
	public PovDirection povDirection; 
	public IntMap<Float> axisData;
	
	private Controller _controller;
	private SpiMapping _mapping;
	/**
	 * A single result object shared by getAxisL and getAxisR, so each call overwrites what the
	 * previous one returned.
	 */
	private SpiPoint _point;
	private int AXIS_LEFT_X;
	private int AXIS_LEFT_Y;
	private int AXIS_RIGHT_X;
	private int AXIS_RIGHT_Y;
	
	public SpiControllerHandler(Controller controller, SpiMapping mapping)
	{
		super();
		
		_controller = controller;
		_mapping = mapping;
		_point = new SpiPoint();
		
		axisData = new IntMap<Float>(4);
		
		addKey("O", mapping.BUTTON_O);
		addKey("U", mapping.BUTTON_U);
		addKey("Y", mapping.BUTTON_Y);
		addKey("A", mapping.BUTTON_A);
		
		addKey("UP", mapping.BUTTON_DPAD_UP);
		addKey("DOWN", mapping.BUTTON_DPAD_DOWN);
		addKey("LEFT", mapping.BUTTON_DPAD_LEFT);
		addKey("RIGHT", mapping.BUTTON_DPAD_RIGHT);
		
		addKey("MENU", mapping.BUTTON_MENU);
		addKey("L1", mapping.BUTTON_L1);
		addKey("L3", mapping.BUTTON_L3);
		addKey("R1", mapping.BUTTON_R1);
		addKey("R3", mapping.BUTTON_R3);
		
		addKey("AXIS_LEFT_TRIGGER", mapping.AXIS_L2);
		addKey("AXIS_RIGHT_TRIGGER", mapping.AXIS_R2);
		addKey("AXIS_LEFT_X_CHECK", mapping.AXIS_LS_X);
		addKey("AXIS_LEFT_Y_CHECK", mapping.AXIS_LS_Y);
		addKey("AXIS_RIGHT_X_CHECK", mapping.AXIS_RS_X);
		addKey("AXIS_RIGHT_Y_CHECK", mapping.AXIS_RS_Y);		
		
		AXIS_LEFT_X = mapping.AXIS_LS_X;
		AXIS_LEFT_Y = mapping.AXIS_LS_Y;
		AXIS_RIGHT_X = mapping.AXIS_RS_X;
		AXIS_RIGHT_Y = mapping.AXIS_RS_Y;		
		
		// Pre-filling the four stick axes keeps axisData.get from returning null before the first
		// movement, which would fail when unboxed in getAxisL or getAxisR.
		axisData.put(mapping.AXIS_LS_X, 0.0f);
		axisData.put(mapping.AXIS_LS_Y, 0.0f);
		axisData.put(mapping.AXIS_RS_X, 0.0f);
		axisData.put(mapping.AXIS_RS_Y, 0.0f);
	}	
	
	/**
	 * Nulls axisData, so the axis getters must not be called afterwards.
	 */
	public void destroy()
	{
		super.destroy();
		
		povDirection = null;
		_point = null;
		axisData.clear();
		axisData = null;
	}
	
	public boolean isPad(SpiMapping mapping)
	{
		// A mapping matches when its ID equals the controller's reported name.
		return mapping.ID.equals(_controller.getName());
	}
	
	public void reset()
	{
		for (KeyState key : _map)
		{
			// Entries with an empty name have no field to clear and are skipped.
			if (key.name.length() != 0)
			{
				try 
				{
					// Clears the boolean field named after the key; a name with no such field is
					// logged and the counters are still zeroed.
					ClassReflection.getField(SpiControllerHandler.class, key.name).set(this, false);
				} 
				catch (Exception e) 
				{
					SpiG.log("SpiControllerHandler: ", e.getMessage());
				}
				
				key.current = key.last = 0;
			}
		}
	}

	public void handleKeyDown(int keyCode)
	{
		KeyState key = _map.get(keyCode);
		
		if ((key != null) && (key.name.length() != 0))
		{
			// A key already above zero becomes 1, otherwise 2: from 0 a down gives 2, and a
			// repeated down while held gives 1.
			if(key.current > 0)
				key.current = 1;
			else
				key.current = 2;
			
			try 
			{
				// Looks the field up by the registered name; a failed lookup is only logged,
				// leaving the KeyState already updated.
				SpiControllerHandler.class.getField(key.name).setBoolean(this, true);
			} 
			catch (Exception e) 
			{
				SpiG.log("SpiControllerHandler: ", e.getMessage());
			}
		}
	}

	public void handleKeyUp(int keyCode)
	{
		KeyState key = _map.get(keyCode);
		
		if ((key != null) && (key.name.length() != 0))
		{
			// Above zero becomes -1, otherwise 0: from 2 an up gives -1, and a second up gives 0.
			if(key.current > 0)
				key.current = -1;
			else
				key.current = 0;
			
			try 
			{
				SpiControllerHandler.class.getField(key.name).setBoolean(this, false);
			} 
			catch (Exception e) 
			{
				SpiG.log("SpiControllerHandler:",e.getMessage());
			}
		}
	}
	
	public Controller getController()
	{
		return _controller;
	}
	
	public SpiPoint getAxisL()
	{
		_point.x = axisData.get(AXIS_LEFT_X) * sensitivityL;
		_point.y = axisData.get(AXIS_LEFT_Y) * sensitivityL;
		
		return _point;
	}
	
	public int getAxisLDirection()
	{
		float axisValueX = this.getAxisL().x;
		float axisValueY = this.getAxisL().y;
		
		// Horizontal is checked first, so a diagonal resolves to LEFT or RIGHT. With sensitivity
		// 100, raw x 0.4 and y 0.9 give 40, which fails, and 90, which returns DOWN. Values at or
		// under half give 0.
		if (Math.abs(axisValueX) > sensitivityL / 2)
		{
			if (axisValueX < 0)
				return SpiObject.LEFT;
			else if (axisValueX > 0)
				return SpiObject.RIGHT;
		}
		
		if (Math.abs(axisValueY) > sensitivityL / 2)
		{
			if (axisValueY < 0)
				return SpiObject.UP;
			else if (axisValueY > 0)
				return SpiObject.DOWN;
		}
		
		return 0;
	}
	
	public SpiPoint getAxisR()
	{
		_point.x = axisData.get(AXIS_RIGHT_X) * sensitivityR;
		_point.y = axisData.get(AXIS_RIGHT_Y) * sensitivityR;
		
		return _point;
	}
	
	public int getAxisRDirection()
	{
		// Reading the right stick overwrites the same _point that getAxisL returns.
		float axisValueX = this.getAxisR().x;
		float axisValueY = this.getAxisR().y;
		
		if (Math.abs(axisValueX) > sensitivityR / 2)
		{
			if (axisValueX < 0)
				return SpiObject.LEFT;
			else if (axisValueX > 0)
				return SpiObject.RIGHT;
		}
		
		if (Math.abs(axisValueY) > sensitivityR / 2)
		{
			if (axisValueY < 0)
				return SpiObject.UP;
			else if (axisValueY > 0)
				return SpiObject.DOWN;
		}
		
		return 0;
	}

	public boolean axisLeft() 
	{	
		// All four axis checks read the left stick and need a strict excess over half of
		// sensitivityL.
		float axisValue = this.getAxisL().x;
				
		return Math.abs(axisValue) > sensitivityL / 2 && axisValue < 0;
	}

	public boolean axisRight() 
	{
		float axisValue = this.getAxisL().x;
		
		return Math.abs(axisValue) > sensitivityL / 2 && axisValue > 0;
	}

	public boolean axisUp() 
	{
		float axisValue = this.getAxisL().y;
				
		return Math.abs(axisValue) > sensitivityL / 2 && axisValue < 0;
	}

	public boolean axisDown() 
	{
		float axisValue = this.getAxisL().y;
				
		return Math.abs(axisValue) > sensitivityL / 2 && axisValue > 0;
	}
	
	public SpiMapping getMapping()
	{
		return _mapping;
	}
}
