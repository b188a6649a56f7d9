/*
 * Wraps one libGDX Preferences store, opened by name through initPreferences. Getters return the
 * given default when the key is absent. Each setter puts the value and flushes straight away.
 */
package com.pelvinor.spiller.plugin.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Named preferences of the platform; every set is written at once.
 */
public class SpiPreferences
{
	private Preferences	_preferences;

	private SpiPreferences(String name)
	{
		// The same name opens the same stored values, though each initPreferences call makes a new
		// wrapper.
		_preferences = Gdx.app.getPreferences(name);
	}

	public static SpiPreferences initPreferences(String name)
	{
		return new SpiPreferences(name);
	}

	public float getFloat(String key, float defValue)
	{
		return _preferences.getFloat(key, defValue);
	}

	public void setFloat(String key, float value)
	{
		// Every flush writes the store, so ten sets in a row mean ten writes.
		_preferences.putFloat(key, value).flush();
	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return _preferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value)
	{
		_preferences.putBoolean(key, value).flush();
	}

	public int getInt(String key, int defValue)
	{
		return _preferences.getInteger(key, defValue);
	}

	public void setInt(String key, int value)
	{
		_preferences.putInteger(key, value).flush();
	}

	public String getString(String key, String defValue)
	{
		return _preferences.getString(key, defValue);
	}

	public void setString(String key, String value)
	{
		_preferences.putString(key, value).flush();
	}
}
