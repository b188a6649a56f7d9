package com.pelvinor.submarinewars;

public final class BuildConfig {
	// Set this false when publish to market place
	public final static boolean DEBUG = false;
}
