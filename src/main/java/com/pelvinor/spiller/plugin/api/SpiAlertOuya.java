/*
 * The dialog is built and shown on the activity's UI thread, so showRateAppAlert returns before it
 * appears. Each button and the cancel path go through answer(). answer() stores the Info, opens
 * the URL only for RATED, then runs the callback.
 */
package com.pelvinor.spiller.plugin.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rate alert as an Android dialog: rate / later / don't ask. Back counts as later.
 */
public class SpiAlertOuya extends SpiAlertManager {
	private Activity _act;
	/**
	 * Kept only in this object's memory: a new instance reports NONE again.
	 */
	private Info _rateAppInfo = Info.NONE;
	
	public SpiAlertOuya(Activity act) {
		_act = act;
	}
	
	@Override
	public void showRateAppAlert(final String url, final Callback callback) {
		// Android dialogs must be built on the UI thread, and this method may be called from the
		// game's own thread.
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(_act)
					.setTitle("Rate the game")
					.setMessage("If you enjoy playing, please take a moment to rate the game. Thanks for your support!")
					.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							answer(Info.RATED, url, callback);
						}
					})
					.setNeutralButton("Later", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							answer(Info.LATER, url, callback);
						}
					})
					.setNegativeButton("Don't ask again", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							answer(Info.DONT_ASK, url, callback);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							answer(Info.LATER, url, callback);
						}
					})
					.show();
			}
		});
	}
	
	@Override
	public Info getRateAppTrackedInfo() {
		return _rateAppInfo;
	}
	
	private void answer(Info info, String url, Callback callback) {
		_rateAppInfo = info;
		// The answer is stored before the callback runs, so getRateAppTrackedInfo called inside
		// the callback already sees it.
		if (info == Info.RATED)
			_act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// Runs on the UI thread, not the game's thread.
		callback.call();
	}
}
