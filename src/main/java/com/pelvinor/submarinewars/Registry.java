/*
 * Static fields shared across the game: the physics manager, the game mode, the players, the mine
 * and torpedo groups, the match counter, the win tallies and the dark overlay.
 */
package com.pelvinor.submarinewars;

import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.submarinewars.box2d.Box2DManager;
import com.pelvinor.submarinewars.entities.DarkOverlay;
import com.pelvinor.submarinewars.entities.Submarine;

public class Registry {
	public static Box2DManager box2dManager;
	public static int currentGameMode;
	public static Array<Submarine> players;
	public static SpiGroup mines;
	public static SpiGroup torpedos;
	public static int currentMatch = 0;
	/**
	 * There are four counters, all zero at the start.
	 */
	public static int[] wins = new int[4];
	public static DarkOverlay darkOverlay;
}
