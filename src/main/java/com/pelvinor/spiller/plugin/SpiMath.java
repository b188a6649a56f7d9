/*
 * Random int helpers over libGDX MathUtils.
 */
package com.pelvinor.spiller.plugin;

import com.badlogic.gdx.math.MathUtils;

public class SpiMath
{
	/** A random int from min to max, both included. */
	public static int rand(int min, int max)
	{
		return MathUtils.random(min, max);
	}

	/** A random int from min to max, both included (the bounds are truncated to ints). */
	public static int rand(float min, float max)
	{
		// Casts truncate toward zero: rand(-1.7f, 3.9f) draws from -1 to 3.
		return rand((int) min, (int) max);
	}
}
