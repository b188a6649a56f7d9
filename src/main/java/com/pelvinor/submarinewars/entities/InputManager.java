/*
 * Turns one player's actions into booleans by OR-ing keyboard keys, controller buttons and the
 * left stick, so any of them works. The player id picks this player's entries in the static key
 * tables and their controller handler. Movement uses held state (pressed) and also counts a
 * left-stick deflection past half its sensitivity. Torpedoes, mines and sonar react only on the
 * frame a key or button goes down (justPressed), so holding a key does not repeat the action.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.spiller.plugin.controllers.SpiControllerHandler;

public class InputManager {
	/**
	 * Each table is indexed by player id, with player one's keys at index 1 and player two's at
	 * index 2; an id of 5 or more throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] _keysLeft = { "", "LEFT", "A", "", "" };
	private static String[] _keysRight = { "", "RIGHT", "D", "", "" };
	private static String[] _keysUp = { "", "UP", "W" , "", "" };
	private static String[] _keysDown = { "", "DOWN", "S" , "", "" };
	private static String[] _keysTorpedoRight = { "", "L", "H" , "", "" };
	private static String[] _keysTorpedoLeft = { "", "J", "F" , "", "" };
	private static String[] _keysTorpedoUp = { "", "I", "T" , "", "" };
	private static String[] _keysMine = { "", "K", "G" , "", "" };
	private static String[] _keysRayCastRay = { "", "ALT_RIGHT", "R" , "", "" };
	private static String[] _keysRayCastBubble = { "", "M", "X" , "", "" };
	
	private SpiControllerHandler _handler;
	private int _id;
	private SpiPoint _rayDir;
	
	public InputManager(int ID) {
		// The handler can be null, e.g. when no controller serves this id; every controller check
		// tests for null first, so the keyboard still works alone.
		_handler = SpiController.getHandler(ID);
		_id = ID;
		_rayDir = new SpiPoint();
	}

	public boolean left() {
		// The d-pad flag, the keyboard and the stick are alternatives, so any one of them is
		// enough to report left.
		return SpiG.keys.pressed(_keysLeft[_id]) || (_handler != null && _handler.LEFT) || axisLeft();
	}
	
	private boolean axisLeft(){
		boolean result = false;
		if(_handler != null){
			float axisValue = _handler.getAxisL().x;
			
			// The stick counts as pushed left only when the x deflection exceeds half of
			// sensitivityL and is negative, e.g. with sensitivity 0.4 an x of -0.3 counts but -0.1
			// does not.
			if(Math.abs(axisValue) > _handler.sensitivityL/2 && axisValue < 0)
				result = true;
		}
		return result;
	}

	public boolean right() {
		return SpiG.keys.pressed(_keysRight[_id]) || (_handler != null && _handler.RIGHT) || axisRight();
	}
	private boolean axisRight(){
		boolean result = false;
		if(_handler != null){
			float axisValue = _handler.getAxisL().x;
			
			if(Math.abs(axisValue) > _handler.sensitivityL/2 && axisValue > 0)
				result = true;
		}
		return result;
	}

	public boolean up() {
		return SpiG.keys.pressed(_keysUp[_id]) || (_handler != null && _handler.UP) || axisUp();
	}
	private boolean axisUp(){
		boolean result = false;
		if(_handler != null){
			float axisValue = _handler.getAxisL().y;
			
			// Negative y is treated as up and positive y as down, using the same half-sensitivity
			// dead zone as the x axis.
			if(Math.abs(axisValue) > _handler.sensitivityL/2 && axisValue < 0)
				result = true;
		}
		return result;
	}

	public boolean down() {
		return SpiG.keys.pressed(_keysDown[_id]) || (_handler != null && _handler.DOWN) || axisDown();
	}
	private boolean axisDown(){
		boolean result = false;
		if(_handler != null){
			float axisValue = _handler.getAxisL().y;
			
			if(Math.abs(axisValue) > _handler.sensitivityL/2 && axisValue > 0)
				result = true;
		}
		return result;
	}

	public boolean torpedoRight() {
		// justPressed is true for one frame per press, so one key press launches at most one
		// torpedo.
		return SpiG.keys.justPressed(_keysTorpedoRight[_id]) || (_handler != null && _handler.justPressed("A"));
	}

	public boolean torpedoLeft() {
		return SpiG.keys.justPressed(_keysTorpedoLeft[_id]) || (_handler != null && _handler.justPressed("U"));
	}

	public boolean torpedoUp() {
		return SpiG.keys.justPressed(_keysTorpedoUp[_id]) || (_handler != null && _handler.justPressed("Y"));
	}

	public boolean mine() {
		return SpiG.keys.justPressed(_keysMine[_id]) || (_handler != null && _handler.justPressed("O"));
	}

	public boolean sonarRay() {
		return SpiG.keys.justPressed(_keysRayCastRay[_id]) || (_handler != null && _handler.justPressed("R1"));
	}

	public boolean sonarBubble() {
		return SpiG.keys.justPressed(_keysRayCastBubble[_id]) || (_handler != null && _handler.justPressed("L1"));
	}

	/**
	 * Returns the same _rayDir object on every call, so a caller that keeps the direction across
	 * frames must copy it.
	 */
	public SpiPoint getSonarRayDir() {
		if (_handler != null){
			_rayDir.set(_handler.getAxisR());
			// The right-stick reading is divided by 100, e.g. (50, -100) becomes (0.5, -1).
			_rayDir.x = _rayDir.x/100;
			_rayDir.y = _rayDir.y/100;
		}
		else
			_rayDir.set(0.5f, 0.5f);
		return _rayDir;
	}
}
