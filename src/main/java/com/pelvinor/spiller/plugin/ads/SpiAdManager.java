/*
 * Requests an ad at the top or bottom, then shows or hides it.
 */
package com.pelvinor.spiller.plugin.ads;

/**
 * Ads of the platform.
 */
public interface SpiAdManager
{
	enum Position
	{
		TOP, BOTTOM
	}

	void requestAd(Position pos);

	void showAd();

	void hideAd();
}
