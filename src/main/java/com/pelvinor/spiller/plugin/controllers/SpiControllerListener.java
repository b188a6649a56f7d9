/*
 * Receives libGDX controller callbacks, looks up the handler registered for the reporting
 * controller, and forwards button, axis and accelerometer data to it. When no handler is found it
 * returns false; otherwise it returns true. The menu button also sends a pause request to the
 * stage. Connects and disconnects are dispatched to the stage as an InternalControllerEvent. POV
 * and slider moves are only logged.
 */
package com.pelvinor.spiller.plugin.controllers;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiU;
import com.pelvinor.spiller.system.flash.SpiGameStage;
import com.pelvinor.spiller.system.flash.event.OuyaRequest;

public class SpiControllerListener implements ControllerListener 
{
	/**
	 * One event object is reused for both connect and disconnect and mutated before each dispatch,
	 * so any listener keeping a reference sees later changes to its type and controller.
	 */
	private InternalControllerEvent _controllerEvent;
	
	public SpiControllerListener()
	{
		// The null fields are filled in by connected or disconnected before each dispatch.
		_controllerEvent = new InternalControllerEvent(null, null);
	}

	@Override
	public boolean buttonDown(Controller controller, int buttonIndex) 
	{
		if (SpiG.debug)
			SpiG.log("Controller: "+controller.getName()+" Button: "+buttonIndex+" down");
		
		// Null for a controller with no registered handler, which makes this return false.
		SpiControllerHandler handler = SpiController.getHandler(controller);
		
		if (handler != null)
		{
			// The pause request is sent in addition to recording the press, and only when a stage
			// exists.
			if(buttonIndex == handler.getMapping().BUTTON_MENU)
			{
				if (SpiG.getStage() != null)
				{
					OuyaRequest r = new OuyaRequest("pauseRequestedOuya");
					r.controller = controller;
					
					SpiG.getStage().dispatchEvent(r);
				}
			}
			
			handler.handleKeyDown(buttonIndex);
			
			return true;
		}
		
		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonIndex) 
	{
		if (SpiG.debug)
			SpiG.log("Controller: "+controller.getName()+" Button: "+buttonIndex+" up");
		
		SpiControllerHandler handler = SpiController.getHandler(controller);
		
		if (handler != null)
		{
			handler.handleKeyUp(buttonIndex);
			return true;
		}
				
		return false;
	}

	@Override
	public boolean axisMoved(Controller controller, int axisIndex, float value) 
	{
		// The debug log skips small movements under 0.2.
		if (SpiG.debug && SpiU.abs(value) >= 0.2f)
			SpiG.log("Controller: " + controller.getName() + " Axis: " + axisIndex + " moved " + value);
		
		SpiControllerHandler handler = SpiController.getHandler(controller);
		
		if (handler != null)
		{
			// The raw value is stored under its axis index, including axes that the handler did
			// not pre-fill. The same index is then treated as a key code, so a value of -0.75
			// counts as pressed because only its magnitude is tested.
			handler.axisData.put(axisIndex, value);
			
			// Above 0.7 presses and 0.6 or below releases, so a stick that springs back to rest
			// releases too. Between 0.6 and 0.7 the state stays as it is.
			if (SpiU.abs(value) > .7)
				handler.handleKeyDown(axisIndex);
			else 
				if (SpiU.abs(value) <= 0.6)
					handler.handleKeyUp(axisIndex);
			
			return true;
		}
			
		return false;
	}

	@Override
	public boolean povMoved(Controller controller, int povIndex, PovDirection value) 
	{
		if (SpiG.debug)
			SpiG.log("Controller: "+controller.getName()+" Pov: "+povIndex+" moved "+value);
		
		// The POV direction is not stored in the handler's povDirection.
		return true;
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderIndex, boolean value) 
	{
		if (SpiG.debug)
			SpiG.log("Controller: "+controller.getName()+" SliderX: "+sliderIndex+" moved "+value);
		
		return true;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderIndex, boolean value) 
	{
		if (SpiG.debug)
			SpiG.log("Controller: "+controller.getName()+" SliderY: "+sliderIndex+" moved "+value);
		
		return true;
	}

	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerIndex, Vector3 value) 
	{
		if (SpiG.debug)
			SpiG.log("Controller: "+controller.getName()+" Accel: "+accelerometerIndex+" moved "+value);

		SpiControllerHandler handler = SpiController.getHandler(controller);
		
		if (handler != null)
		{		
			// Only the latest reading is kept.
			handler.x = value.x;
			handler.y = value.y;
			handler.z = value.z;
			
			return true;
		}
		
		return false;
	}

	@Override
	public void connected(Controller controller) 
	{
		if (SpiG.debug)
			SpiG.log("Controller connected: "+controller.getName());
		
		_controllerEvent.type = InternalControllerEvent.CONTROLLER_CONNECTED;
		_controllerEvent.controller = controller;
		
		SpiGameStage gs = SpiG.getStage();
		
		// With no stage the event is dropped.
		if (gs != null)
			gs.dispatchEvent(_controllerEvent);
	}

	@Override
	public void disconnected(Controller controller) 
	{
		if (SpiG.debug)
			SpiG.log("Controller disconnected: " + controller.getName());
		
		_controllerEvent.type = InternalControllerEvent.CONTROLLER_DISCONNECTED;
		_controllerEvent.controller = controller;
		
		SpiGameStage gs = SpiG.getStage();
		
		if (gs != null)
			gs.dispatchEvent(_controllerEvent);
	}
}
