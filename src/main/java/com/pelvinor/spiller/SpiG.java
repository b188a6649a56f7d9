/*
 * Gives every other class static access to the running SpiGame. SpiGame's constructor stores
 * itself and a new stage here, and its create() fills the size, batch, cameras, input and drawing
 * fields, so none of this works before those two have run. Sound, volume, mute, pause and state
 * requests write straight into SpiGame's package fields, which render() reads on its next step.
 * The platform manager fields are public slots for whoever sets them up.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.pelvinor.spiller.plugin.SpiPause;
import com.pelvinor.spiller.plugin.SpiRotation;
import com.pelvinor.spiller.plugin.ads.SpiAdManager;
import com.pelvinor.spiller.plugin.api.SpiAlertManager;
import com.pelvinor.spiller.plugin.inapp.SpiInAppManager;
import com.pelvinor.spiller.system.flash.Graphics;
import com.pelvinor.spiller.system.flash.SpiGameStage;
import com.pelvinor.spiller.system.input.SpiKeyboard;
import com.pelvinor.spiller.system.input.SpiMouse;

import tv.ouya.console.api.OuyaFacade;

/**
 * Global access to the running game: its size, step time, input, drawing, sounds, state and
 * platform managers. The game (SpiGame) sets these up in its create().
 */
public class SpiG
{
	public static int				width;
	public static int				height;
	/** Seconds since the previous step. */
	public static float				elapsed;
	public static boolean			debug;
	public static boolean			visualDebug;
	public static boolean			isAmazon;
	public static String			DEVICE_ID;

	public static SpiKeyboard		keys;
	public static SpiMouse			mouse;
	public static SpriteBatch		batch;
	public static Graphics			flashGfx;
	public static SpiCamera			camera;
	public static Array<SpiCamera>	cameras;
	/** The music track playing now, or null. */
	public static SpiSound			music;

	public static SpiInAppManager	inAppManager;
	public static SpiAdManager		adManager;
	public static SpiRotation		rotationManager;
	public static SpiAlertManager	alertManager;

	static SpiGame					_game;
	static SpiGameStage				_stage;

	public static SpiGameStage getStage()
	{
		return _stage;
	}

	public static SpiState getState()
	{
		// Null until SpiGame.create() has built the first state.
		return _game._state;
	}

	public static void log(String message)
	{
		log("Spiller", message);
	}

	public static void log(String tag, String message)
	{
		// The activity may log before libGDX is up.
		if (Gdx.app != null)
			Gdx.app.log(tag, message);
		else
			System.out.println(tag + ": " + message);
	}

	public static SpiSound loadSound(String path, float volume, boolean looped)
	{
		SpiSound sound = new SpiSound(path, volume, looped);
		// Registering the sound is what lets render() advance its fade each frame and lets a state
		// change stop it, unless survive is set.
		_game._sounds.add(sound);
		return sound;
	}

	public static SpiSound loadSound(String path, float volume)
	{
		return loadSound(path, volume, false);
	}

	public static float getMusicVolume()
	{
		return _game._musicVolume;
	}

	public static void setMusicVolume(float volume)
	{
		_game._musicVolume = volume;
	}

	public static float getSoundVolume()
	{
		return _game._soundVolume;
	}

	public static void setSoundVolume(float volume)
	{
		_game._soundVolume = volume;
	}

	/** Silences every sound while true. */
	public static void setMute(boolean mute)
	{
		// Music tracks take the new level at once through updateVolume(); one-shot sounds only
		// read it on their next play().
		_game._mute = mute;
		for (SpiSound sound : _game._sounds)
			sound.updateVolume();
	}

	/** The state changes at the end of the current step. */
	public static void switchState(SpiState state)
	{
		// Only the last request in a step counts; render() applies it after drawing, so the old
		// state finishes its update and its draw first.
		_game._requestedState = state;
	}

	/** Starts a new instance of the current state's class, at the end of the current step. */
	public static void resetState()
	{
		try
		{
			// The state class needs a public no-argument constructor; a failure is rethrown as an
			// unchecked exception.
			switchState(ClassReflection.newInstance(_game._state.getClass()));
		}
		catch (ReflectionException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static SpiCamera getActiveCamera()
	{
		return camera;
	}

	public static boolean getPause()
	{
		return _game._paused;
	}

	/** Dispatches "pauseIn" or "pauseOut" when the pause changes; ignored while disabled. */
	public static void setPause(boolean pause)
	{
		// Returning on an unchanged value keeps listeners from seeing two pauseIn or two pauseOut
		// events in a row.
		if (_game._disablePause || _game._paused == pause) return;
		_game._paused = pause;
		// The flag is set before the dispatch, so listeners already see the new value through
		// getPause().
		_stage.dispatchEvent(SpiPause.PauseEvent.getEvent(pause ? SpiPause.PauseEvent.PAUSE_IN : SpiPause.PauseEvent.PAUSE_OUT));
	}

	public static void setDisablePause(boolean disable)
	{
		_game._disablePause = disable;
	}

	/** The group that updates (and draws on top) while the game is paused. */
	public static SpiGroup getPauseGroup()
	{
		return _game._pauseGroup;
	}

	/** The screen's clear colour, ARGB. */
	public static void setBgColor(int color)
	{
		// Writes into the game's Color in place; render() clears the screen with it every frame.
		Color.argb8888ToColor(_game._bgColor, color);
	}

	/** Plugins update each step before the state, and stay across states. */
	public static void addPlugin(SpiBasic plugin)
	{
		// Plugins update in the order they were added, and only while they exist and are active;
		// SpiGame never draws them.
		_game._plugins.add(plugin);
	}

	public static SpiBasic getPlugin(Class<? extends SpiBasic> type)
	{
		// Returns the first plugin that is an instance of the type, so a subclass matches a
		// request for its parent; null when none matches.
		for (SpiBasic plugin : _game._plugins)
			if (type.isInstance(plugin)) return plugin;
		return null;
	}

	/** True only on OUYA hardware. */
	public static boolean inOUYA()
	{
		return OuyaFacade.getInstance().isRunningOnOUYAHardware();
	}

	public static void exit()
	{
		Gdx.app.exit();
	}
}
