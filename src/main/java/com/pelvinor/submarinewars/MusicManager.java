/*
 * Holds the game's music and sound effects as static sounds loaded once when the class is first
 * used, so any state can call the play methods without holding references. Two flags record which
 * of the two looping music tracks is on. The menu and gameplay switchers stop the other track
 * before starting their own, so at most one of them runs through these methods. Effects play on
 * demand, and one of three death sounds is picked at random. After the volume settings change,
 * updateVolume must be called, because each sound only reads its volume when it is loaded.
 */
package com.pelvinor.submarinewars;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiSound;
import com.pelvinor.spiller.plugin.SpiMath;

public class MusicManager {
	//Music
	private static SpiSound _menuMusic = SpiG.loadSound(Assets.menuMusic, SpiG.getMusicVolume(), true);
	private static SpiSound _gamePlayMusic = SpiG.loadSound(Assets.gameplayMusic, SpiG.getMusicVolume(), true);
	/**
	 * These flags are the only record of which track is on; both start false, so the first call to
	 * either play method always starts its track.
	 */
	private static boolean _playingMenuMusic;
	private static boolean _playingGamePlayMusic;
	
	//Sounds
	private static SpiSound _damageReceivedSound = SpiG.loadSound(Assets.damageReceivedSound, SpiG.getSoundVolume());
	private static SpiSound _die1Sound = SpiG.loadSound(Assets.die1Sound, SpiG.getSoundVolume());
	private static SpiSound _die2Sound = SpiG.loadSound(Assets.die2Sound, SpiG.getSoundVolume());
	private static SpiSound _die3Sound = SpiG.loadSound(Assets.die3Sound, SpiG.getSoundVolume());
	private static SpiSound _mineSound = SpiG.loadSound(Assets.mineSound, SpiG.getSoundVolume());
	private static SpiSound _missileSound = SpiG.loadSound(Assets.missileSound, SpiG.getSoundVolume());
	private static SpiSound _scrollingSoung = SpiG.loadSound(Assets.scrollingSoung, SpiG.getSoundVolume());
	private static SpiSound _selectSound = SpiG.loadSound(Assets.selectSound, SpiG.getSoundVolume());
	private static SpiSound _deselectSound = SpiG.loadSound(Assets.deselectSound, SpiG.getSoundVolume());
	private static SpiSound _sonarSound = SpiG.loadSound(Assets.sonarSound, SpiG.getSoundVolume());
	
	//static constructor to set all the sounds to survive between states
	static
	{
		// Static initializers run in source order, so every field above is already loaded when
		// this block runs.
		_damageReceivedSound.survive = true;
		_die1Sound.survive = true;
		_die2Sound.survive = true;
		_die3Sound.survive = true;
		_mineSound.survive = true;
		_missileSound.survive = true;
		_scrollingSoung.survive = true;
		_selectSound.survive = true;
		_deselectSound.survive = true;
		_sonarSound.survive = true;
		_gamePlayMusic.survive = true;
		_menuMusic.survive = true;
	}
	
	/**
	 * plays the music for the menu
	 */
	public static void playMenuMusic()
	{
		// Repeated calls while the menu track is on do nothing, so the track is not restarted from
		// the beginning.
		if (!_playingMenuMusic)
		{
			// The gameplay track is stopped before the menu track starts, so the two never
			// overlap.
			if (_playingGamePlayMusic)
			{
				_playingGamePlayMusic = false;
				_gamePlayMusic.stop();
			}
			
			_playingMenuMusic = true;
			_menuMusic.play(true);
		}
	}
	
	/**
	 * plays the music for the gameplay
	 */
	public static void playGamePlayMusic()
	{
		// This mirrors playMenuMusic with the roles swapped.
		if (!_playingGamePlayMusic)
		{
			if (_playingMenuMusic)
			{
				_playingMenuMusic = false;
				_menuMusic.stop();
			}
			
			_playingGamePlayMusic = true;
			_gamePlayMusic.play(true);
		}
	}
	
	/**
	 * plays the button select sound
	 */
	public static void playButtonSelectSound()
	{
		_selectSound.play(true);
	}
	
	/**
	 * plays the button deselect sound
	 */
	public static void playButtonDeSelectSound()
	{
		_deselectSound.play(true);
	}
	
	/**
	 * plays the button scrolling sound
	 */
	public static void playButtonScrollingSound()
	{
		_scrollingSoung.play(true);
	}
	
	/**
	 * plays the missile sound
	 */
	public static void playMissileSound()
	{
		_missileSound.play(true);
	}
	
	/**
	 * plays the mine sound
	 */
	public static void playMineSound()
	{
		_mineSound.play(true);
	}
	
	/**
	 * plays the damage received sound
	 */
	public static void playDamageReceivedSound()
	{
		_damageReceivedSound.play(true);
	}
	
	/**
	 * plays the sonar sound
	 */
	public static void playSonarSound()
	{
		_sonarSound.play(true);
	}
	
	/**
	 * plays a random die sound
	 */
	public static void playDieSound()
	{
		// The cast truncates the float, so 2.7 selects case 2; a value matching no case plays
		// nothing.
		switch((int)SpiMath.rand(1.0F, 3.0F)) 
		{
		case 1: _die1Sound.play(true); break;
		case 2: _die2Sound.play(true); break;
		case 3: _die3Sound.play(true); break;
		}
	}
	
	/**
	 * updates the volume of all the sounds
	 */
	public static void updateVolume()
	{
		// The volume is read again for each sound so it picks up the current setting, with effects
		// and music using separate levels.
		_damageReceivedSound.setVolume(SpiG.getSoundVolume());
		_die1Sound.setVolume(SpiG.getSoundVolume());
		_die2Sound.setVolume(SpiG.getSoundVolume());
		_die3Sound.setVolume(SpiG.getSoundVolume());
		_mineSound.setVolume(SpiG.getSoundVolume());
		_missileSound.setVolume(SpiG.getSoundVolume());
		_scrollingSoung.setVolume(SpiG.getSoundVolume());
		_selectSound.setVolume(SpiG.getSoundVolume());
		_deselectSound.setVolume(SpiG.getSoundVolume());
		_sonarSound.setVolume(SpiG.getSoundVolume());
		
		_gamePlayMusic.setVolume(SpiG.getMusicVolume());
		_menuMusic.setVolume(SpiG.getMusicVolume());
	}
}
