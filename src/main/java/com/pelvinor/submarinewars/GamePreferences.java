/*
 * Keeps audio settings, rating-prompt state and the user account in static fields backed by the
 * preference store named Constants.PREF_NAME, and pushes the audio values into SpiG.
 * loadPreferences must run first: until it does, _userId is null, so hasAccount and storeUserId
 * would throw a NullPointerException. The play count and rating flags are read and written in the
 * store on each call, while savePreferences writes only the five audio fields.
 */
package com.pelvinor.submarinewars;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.plugin.api.SpiAlertManager;
import com.pelvinor.spiller.plugin.store.SpiPreferences;

public class GamePreferences {	
	// VOLUME SETTINGS
	public static float musicVolume;
	public static float soundVolume;
	public static boolean musicMute;
	public static boolean soundMute;
	public static boolean globalMute;
	
	private static final int PLAYS_POPUP = 5;
	
	private static int _lastPopUpPlays;
	
	private static String _userId;
	private static String _userName;
	
	public static SpiPreferences getPreferences(){
		return SpiPreferences.initPreferences(Constants.PREF_NAME);
	}
	
	public static void loadPreferences() {
		// ***********
		// VOLUME
		// ***********
		
		SpiPreferences pref = getPreferences();
		
		musicVolume = pref.getFloat("musicVolume", 0.8f);
		soundVolume = pref.getFloat("soundVolume", 1.0f);
		musicMute = pref.getBoolean("musicMute", false);
		soundMute = pref.getBoolean("soundMute", false);
		globalMute = pref.getBoolean("globalMute", false);
		
		/* rate pop up */
		_lastPopUpPlays = pref.getInt("lastPopUpPlays", 0);
		
		/* user */
		_userId = pref.getString("userId", "");
		_userName = pref.getString("userName", "");
		
		// Save volumen globally
		SpiG.setMusicVolume(musicVolume);
		SpiG.setSoundVolume(soundVolume);
		SpiG.setMute(globalMute);
	}
	
	public static void savePreferences() {
		// ***********
		// VOLUME
		// ***********
		
		SpiPreferences pref = getPreferences();
		pref.setFloat("musicVolume", musicVolume);
		pref.setFloat("soundVolume", soundVolume);
		pref.setBoolean("musicMute", musicMute);
		pref.setBoolean("soundMute", soundMute);
		pref.setBoolean("globalMute", globalMute);
		
		// Save volumen globally
		SpiG.setMusicVolume(musicVolume);
		SpiG.setSoundVolume(soundVolume);
		SpiG.setMute(globalMute);
	}
	
	/* Plays */
	
	public static void recordPlay(){
		SpiPreferences pref = SpiPreferences.initPreferences(Constants.PREF_NAME);
		// A missing key reads as 0, so the first call stores 1.
		pref.setInt("plays", GamePreferences.getPlays() + 1);
	}
	
	public static int getPlays(){
		SpiPreferences pref = SpiPreferences.initPreferences( Constants.PREF_NAME );
		return pref.getInt("plays", 0);
	}
	
	/* Rated */
	public static boolean shouldShowRatePopUp(){
		// Requires strictly more than PLAYS_POPUP plays since the last prompt. With
		// _lastPopUpPlays at 0, a count of 5 gives false and 6 gives true.
		boolean showPopUpPlays = (getPlays() > _lastPopUpPlays + PLAYS_POPUP)?true:false; 
		// This flag is true when the user has rated or declined, and the return below negates it
		// to suppress the prompt.
		boolean showPopUpUser = (alreadyRated() || dontWantPopUp())?true:false;
		
		return (showPopUpPlays && !showPopUpUser)?true:false;
	}
	
	private static boolean alreadyRated(){
		return SpiPreferences.initPreferences( Constants.PREF_NAME ).getBoolean("alreadyRated", false);
	}
	
	private static boolean dontWantPopUp(){
		return SpiPreferences.initPreferences( Constants.PREF_NAME ).getBoolean("dontWantPopUp", false);
	}
	
	public static void markAsRated(){
		SpiPreferences.initPreferences( Constants.PREF_NAME ).setBoolean("alreadyRated", true);
	}
	
	public static void markAsDontWantPopUp(){
		SpiPreferences.initPreferences( Constants.PREF_NAME ).setBoolean("dontWantPopUp", true);
	}
	
	public static void showRatePopUp(){
		// Storing the current count before the alert opens restarts the PLAYS_POPUP window even if
		// the user just dismisses the alert. Persisting it keeps the window across restarts.
		_lastPopUpPlays = GamePreferences.getPlays();
		SpiPreferences.initPreferences( Constants.PREF_NAME ).setInt("lastPopUpPlays", _lastPopUpPlays);
		String url = "market://details?id=" + Constants.MARKET_PACKAGE;
		if (SpiG.isAmazon)
			url = "http://www.amazon.com/gp/mas/dl/android/"+ Constants.MARKET_PACKAGE;
		
		// This check runs after the Amazon one, so on iOS it replaces either earlier URL.
		if (Gdx.app.getType() == Application.ApplicationType.iOS)
			url = "https://itunes.apple.com/us/app/apple-store/id"+ Constants.APPLE_APP_ID +"?mt=8";
		
		SpiG.alertManager.showRateAppAlert(url, new SpiAlertManager.Callback(){

			@Override
			public void call() {
				SpiAlertManager.Info info = SpiG.alertManager.getRateAppTrackedInfo();
				switch ( info ) {
					case RATED:
						markAsRated();
						break;

					case DONT_ASK:
						markAsDontWantPopUp();
						break;

					default:
						break;
				}
			}
		});
	}

	/*****************************/
	/* USER */
	/*****************************/

	public static boolean hasAccount(){
		return !_userId.equals("");
	}
	
	public static void storeUserId(String userId, String userName) {
		// A stored id is never replaced, and a non-empty one makes this throw, so callers should
		// check hasAccount first.
		if (!_userId.equals("")) 
			throw new RuntimeException("Trying to over write the user!!");

		_userId = userId;
		_userName = userName;
		
		GamePreferences.getPreferences().setString( "userId", _userId );
		GamePreferences.getPreferences().setString( "userName", _userName );
	}
	
	public static String getUserId(){
		return _userId;
	}
	
	public static String getName(){
		return _userName;
	}
}
