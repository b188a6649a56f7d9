/*
 * Switches the screen orientation and reports the current rotation.
 */
package com.pelvinor.spiller.plugin;

/**
 * Screen rotation of the platform.
 */
public interface SpiRotation
{
	void landscape();

	void portrait();

	int getCurrentRotation();
}
