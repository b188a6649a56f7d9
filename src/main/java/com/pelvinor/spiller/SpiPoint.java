/*
 * A mutable 2D vector whose setters and arithmetic change this point and return it, so calls can
 * be chained without making new points.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.math.MathUtils;

public class SpiPoint
{
	public float	x;
	public float	y;

	public SpiPoint()
	{
	}

	public SpiPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public SpiPoint set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	public SpiPoint set(SpiPoint point)
	{
		return set(point.x, point.y);
	}

	public SpiPoint add(float x, float y)
	{
		return set(this.x + x, this.y + y);
	}

	public SpiPoint add(SpiPoint point)
	{
		return add(point.x, point.y);
	}

	public SpiPoint sub(float x, float y)
	{
		return set(this.x - x, this.y - y);
	}

	public SpiPoint sub(SpiPoint point)
	{
		return sub(point.x, point.y);
	}

	/** Rotates about the origin; with y pointing down, positive degrees turn clockwise on screen. */
	public SpiPoint rotate(float degrees)
	{
		float cos = MathUtils.cosDeg(degrees);
		float sin = MathUtils.sinDeg(degrees);
		// Example: (1, 0) rotated by 90 gives about (0, 1), which points straight down on a y-down
		// screen.
		return set(x * cos - y * sin, x * sin + y * cos);
	}
}
