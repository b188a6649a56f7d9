/*
 * Rotation implementation that ignores orientation requests and always reports rotation 0.
 */
package com.pelvinor.spiller.plugin;

public class SpiRotationOuya implements SpiRotation
{
	@Override
	public void landscape()
	{
	}

	@Override
	public void portrait()
	{
	}

	@Override
	public int getCurrentRotation()
	{
		return 0;
	}
}
