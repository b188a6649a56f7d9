/*
 * Wraps either a streamed libGDX Music (looped) or a Sound (one-shot), both taken from
 * SpiAssetManager, behind one play, stop and volume interface. The volume it plays at comes from
 * its base volume, the game's mute flag and any fade in progress. SpiGame calls update() every
 * frame, which runs a fade down to a stop.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.pelvinor.spiller.system.SpiAssetManager;

/**
 * A sound or, when looped, a music track (made by SpiG.loadSound). A playing music track is
 * SpiG.music. Sounds that do not survive are stopped when the state changes.
 */
public class SpiSound
{
	public boolean	survive;

	private Music	_music;
	private Sound	_sound;
	private float	_volume;
	private float	_fadeTime;
	private float	_fadeTimer;

	SpiSound(String path, float volume, boolean looped)
	{
		_volume = volume;
		if (looped)
		{
			_music = SpiAssetManager.getInstance().get(path, Music.class);
			_music.setLooping(true);
		}
		else
			_sound = SpiAssetManager.getInstance().get(path, Sound.class);
	}

	/** Starts playing; a music track already playing goes on unless forceRestart. */
	public void play(boolean forceRestart)
	{
		_fadeTimer = 0;
		if (_music != null)
		{
			// Stopping first rewinds the track; without forceRestart a playing track just
			// continues with its volume refreshed.
			if (forceRestart) _music.stop();
			_music.setVolume(getVolume());
			_music.play();
			SpiG.music = this;
		}
		else
		{
			// For a libGDX Sound, stop() stops every instance of it that is playing.
			if (forceRestart) _sound.stop();
			_sound.play(getVolume());
		}
	}

	public void stop()
	{
		_fadeTimer = 0;
		if (_music != null)
		{
			_music.stop();
			if (SpiG.music == this) SpiG.music = null;
		}
		else
			_sound.stop();
	}

	public void setVolume(float volume)
	{
		_volume = volume;
		updateVolume();
	}

	/** Lowers the volume to nothing over the time, then stops. */
	public void fadeOut(float seconds)
	{
		_fadeTime = _fadeTimer = seconds;
	}

	void update()
	{
		if (_fadeTimer <= 0) return;
		_fadeTimer -= SpiG.elapsed;
		if (_fadeTimer <= 0)
			stop();
		else
			updateVolume();
	}

	/** Applies the volume to a playing music track; a sound takes it when played. */
	void updateVolume()
	{
		if (_music != null) _music.setVolume(getVolume());
	}

	private float getVolume()
	{
		if (SpiG._game._mute) return 0;
		// Example: volume 0.8 in a 2 s fade with 0.5 s left plays at 0.8 * 0.5 / 2 = 0.2.
		return (_fadeTimer > 0) ? _volume * _fadeTimer / _fadeTime : _volume;
	}
}
