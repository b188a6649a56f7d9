/*
 * Builds a screen-fixed HUD for one player: a frame sprite, health and sonar bars shown as
 * animation frames, and a mine counter text. On each update it reads the player at
 * Registry.players index ID-1. It changes a widget only when that value differs from the one
 * cached in its _last field, so unchanged values cost nothing per frame.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.Registry;

public class HUDPlayer extends SpiGroup{
	/**
	 * Values last pushed to the widgets; each update compares against these to skip redundant
	 * setFrame and setText calls.
	 */
	private float _lastHealth;
	private int _lastMines;
	private float _lastSonar;
	
	private SpiSprite _hudBar;
	private SpiSprite _healthBar;
	private SpiSprite _sonarBar;
	private SpiText _totalMines;
	
	public HUDPlayer(float X, float Y, int id) {
		ID = id;
		_hudBar = new SpiSprite(X,Y,Assets.hud);
		_healthBar = new SpiSprite(11+X,Y+3);
		// Assets.submarineHp is a format pattern filled with the player id, so each player gets
		// its own health-bar graphic, loaded as animated.
		_healthBar.loadGraphic(String.format(Assets.submarineHp,id),true,false,64,26);
		_sonarBar = new SpiSprite(105+X,5+Y);
		_sonarBar.loadGraphic(Assets.sonarBateries,true,false,48,22);
		_totalMines = new SpiText(176+X,Y-3,55);
		_totalMines.setText("x10");
		_totalMines.setFormat(Assets.font, 35,0xff6dd0f7,"left");
		// A zero scroll factor keeps every HUD piece fixed on screen however the camera moves.
		_hudBar.scrollFactor.set(0, 0);
		_healthBar.scrollFactor.set(0, 0);
		_sonarBar.scrollFactor.set(0, 0);
		_totalMines.scrollFactor.set(0, 0);
		add(_hudBar);
		add(_healthBar);
		add(_sonarBar);
		add(_totalMines);
	}
	
	@Override
	public void update() {
		super.update();
		
		//Update the health status
		if(_lastHealth!=Registry.players.get(ID-1).health){
			_lastHealth = Registry.players.get(ID-1).health;
			if(_lastHealth>0){
				_healthBar.visible = true;
				// The frame index is health divided by ten and truncated, e.g. health 47 gives
				// frame 4; health of zero or less hides the bar instead.
				_healthBar.setFrame((int) (_lastHealth/10));
			}
			else
				_healthBar.visible = false;
		}
		
		//Update the sonar status
		if(_lastSonar!=Registry.players.get(ID-1).sonarEnergy){
			// The sonar bar follows the same rule as health, e.g. energy 25 shows frame 2.
			_lastSonar = Registry.players.get(ID-1).sonarEnergy;
			if(_lastSonar>0){
				_sonarBar.visible = true;
				_sonarBar.setFrame((int) (_lastSonar/10));
			}
			else
				_sonarBar.visible = false;
		}
		
		//Update the total mines
		if(_lastMines!=Registry.players.get(ID-1).mines){
			// Shown as "x" plus the count, e.g. 3 mines reads "x3".
			_lastMines = Registry.players.get(ID-1).mines;
			_totalMines.setText("x"+_lastMines);
		}
	}
}
