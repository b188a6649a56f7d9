/*
 * Loads the libGDX core natives, then Box2D's, then the FreeType library, before native-backed
 * objects such as font generators are made.
 */
package com.pelvinor.spiller.system;

import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;

/**
 * Loads the native libraries the game needs (libGDX, Box2D, FreeType) for the platform it runs
 * on. Calling it again does nothing.
 */
public class SpiNativeLoader
{
	public static void load()
	{
		GdxNativesLoader.load();
		Box2D.init();
		new SharedLibraryLoader().load("gdx-freetype");
	}
}
