/*
 * Thin static wrappers that pass float trigonometry, rounding and URL opening straight to libGDX
 * MathUtils, java.lang.Math and the platform's net module.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

public class SpiU
{
	/** Sine of an angle in radians. */
	public static float sin(float radians)
	{
		return MathUtils.sin(radians);
	}

	/** Cosine of an angle in radians. */
	public static float cos(float radians)
	{
		return MathUtils.cos(radians);
	}

	public static float abs(float value)
	{
		return Math.abs(value);
	}

	public static int round(float value)
	{
		return Math.round(value);
	}

	public static int floor(float value)
	{
		// Rounds toward negative infinity, unlike a plain int cast, which truncates toward zero:
		// -1.5f gives -2 here but -1 with (int); round(-1.5f) gives -1 because Math.round rounds
		// halves up.
		return (int) Math.floor(value);
	}

	public static int ceil(float value)
	{
		return (int) Math.ceil(value);
	}

	public static void openURL(String url)
	{
		Gdx.net.openURI(url);
	}
}
