/*
 * Abstract rate-the-app prompt: a subclass shows the alert, records the answer as an Info value
 * and calls the Callback once the user answers.
 */
package com.pelvinor.spiller.plugin.api;

/**
 * Platform alerts. getRateAppTrackedInfo tells the answer given to the last rate alert.
 */
public abstract class SpiAlertManager {
	
	public enum Info {
		/** No answer yet */
		NONE,
		RATED,
		LATER,
		DONT_ASK
	}
	
	/**
	 * Called once the user has answered the alert.
	 */
	public interface Callback {
		public void call();
	}
	
	/**
	 * Asks the user to rate the app at url; RATED opens it.
	 */
	public abstract void showRateAppAlert(String url, Callback callback);
	
	public abstract Info getRateAppTrackedInfo();
}
