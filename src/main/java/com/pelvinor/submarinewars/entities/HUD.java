package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.Registry;

public class HUD extends SpiGroup {

	public HUD() {
		// Each mode falls through to add the HUDs of all lower player slots
		switch(Registry.currentGameMode) {
			case Constants.FOUR_TEAM:
			case Constants.FOUR_VERSUS:
				// Slots 1 and 2 sit at y 57 and slots 3 and 4 at y 632. Even slots are at x 920
				// and odd slots at x 128.
				add(new HUDPlayer(920, 632, 4));
				// fall through
			case Constants.THREE_VERSUS:
				add(new HUDPlayer(128, 632, 3));
				// fall through
			case Constants.TWO_VERSUS:
				add(new HUDPlayer(128, 57, 1));
				add(new HUDPlayer(920, 57, 2));
				break;
		}
	}
	
}
