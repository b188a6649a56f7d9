/*
 * A screen-level group: SpiGame calls its create, preProcess and postProcess hooks around the
 * update it inherits.
 */
package com.pelvinor.spiller;

/**
 * A screen of the game. SpiGame calls create() once when the state starts, then each step
 * preProcess(), update() and postProcess().
 */
public class SpiState extends SpiGroup
{
	public void create()
	{
	}

	public void preProcess()
	{
	}

	public void postProcess()
	{
	}
}
