/*
 * Ad manager whose request, show and hide calls all do nothing.
 */
package com.pelvinor.spiller.plugin.ads;

public class SpiAdsOuya implements SpiAdManager {
 
	@Override
	public void requestAd(Position pos) {}
	@Override
	public void showAd() {}
	@Override
	public void hideAd() {}

}
