/*
 * Android entry point that starts the game at 1280x720 with Preloader as its first state, and
 * supplies a developer id and a raw key resource to the base class.
 */
package com.pelvinor.submarinewars;

import android.os.Bundle;

import com.pelvinor.spiller.SpiGame;
import com.pelvinor.spiller.app.SpiOuya;
import com.pelvinor.submarinewars.states.Preloader;

public class SubmarineWarsOuya extends SpiOuya {
	@Override
	public SpiGame startGame() {
		return new SpiGame(1280, 720, Preloader.class, 1, 30, 15);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This is set before super.onCreate, so the value is already in place when the base
		// class's creation code runs.
		DEVELOPER_ID = "YOUR_DEVELOPER_ID";
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getKeyId() {
		return R.raw.key;
	}	
}
