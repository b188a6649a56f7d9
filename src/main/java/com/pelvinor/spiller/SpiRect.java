/*
 * Holds a position and a size as public floats, with no behaviour.
 */
package com.pelvinor.spiller;

public class SpiRect
{
	public float	x;
	public float	y;
	public float	width;
	public float	height;

	public SpiRect(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
