package com.pelvinor.spiller.plugin.api;

public interface SpiSocialGames {
	/*
	 * Constants
	 */
	public final static String LOG_IN = "LOG_IN";
	
	/**
	 * Return true if the API is already registered and logged in.
	 */
	public boolean isSignedIn();
	
	/**
	 * Login to the API and register app.
	 */
	public void login();
	
	/**
	 * Log off from the API.
	 */
	public void logoff();
	
	/**
	 * Submit score to a leaderboard.
	 * @param leaderboardId Leaderboard ID.
	 * @param score Score player got.
	 */
	public void submitScore(String leaderboardId, long score);
	
	/**
	 * Unlock an achievement.
	 * @param achievementId Achievement ID.
	 */
	public void unlockAchievement(String achievementId);
	
	/**
	 * Get all the scores for a single leaderboard.
	 * @param ID ID for the leaderboard.
	 */
	public void getLeaderboard(String ID); 
	
	/**
	 * Get all the leaderboards available.
	 */
	public void getLeaderboards();
	
	/**
	 * Get all the available achievements.
	 */
	public void getAchievements();
	
	/**
	 * Load the game data.
	 */
	public void loadGame(int StateKey, Callback callback);
	
	/**
	 * Save the game.
	 */
	public void saveGame(int StateKey, byte[] data);
	
	/*
	 * Ready to receive callbacks
	 */
	public abstract class Callback {
		/**
		 * The base does nothing, so subclasses override only the notifications they need.
		 */
		public void onLoad(byte[] data) {}
		/**
		 * Returns null unless overridden.
		 */
		public byte[] solveConflict(byte[] local, byte[] remote) {return null;}
		public void onError(int ErrorCode) {}
	}
	
	/*
	 * Loading related status constants
	 */
	public static final int STATUS_NETWORK_ERROR_STALE_DATA = 16;
	/**
	 * Each status is a single distinct bit: 1, 16 and 256.
	 */
	public static final int STATUS_NETWORK_ERROR_NO_DATA = 1;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 256; 

	/*
	 * Adapter
	 */
	public static class Adapter implements SpiSocialGames {

		/**
		 * Always reports not signed in, and every other adapter method is a no-op. Subclasses
		 * override only what their platform supports.
		 */
		@Override public boolean isSignedIn() {return false;}

		@Override public void login() {}

		@Override public void logoff() {}

		@Override public void submitScore(String leaderboardId, long score) {}

		@Override public void unlockAchievement(String achievementId) {}

		@Override public void getLeaderboard(String ID) {}

		@Override public void getLeaderboards() {}

		@Override public void getAchievements() {}

		@Override public void loadGame(int StateKey, Callback callback) {}

		@Override public void saveGame(int StateKey, byte[] data) {}
	}
}
