/*
 * Tests the play counter and the rate popup kept in the SW-pref shared preferences, and that the
 * stored user id is set only once. play() records plays and checks whether the popup is due;
 * answer() shows the popup, clicks one button and checks it is no longer due.
 */
package com.pelvinor.submarinewars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelvinor.host.ConsoleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Play count, the rate popup and its answers, one user per install. */
@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {
	/**
	 * The preferences file the game writes, read directly to see stored flags and to remove one.
	 */
	private final SharedPreferences _pref = RuntimeEnvironment.getApplication().getSharedPreferences("SW-pref", Context.MODE_PRIVATE);

	@Test
	public void ratePopUpComesAfterMoreThanFivePlaysUntilRatedOrDeclined() {
		ConsoleHost host = new ConsoleHost();
		// Five plays are not enough; the sixth makes the popup due.
		play(5, false);
		play(1, true);
		assertEquals(6, GamePreferences.getPlays());
		// After the neutral answer no store page opens, and six more plays are needed before the
		// popup is due again.
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		play(5, false);
		play(1, true);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(_pref.getBoolean("dontWantPopUp", false));
		// Once declined, six more plays do not bring the popup back.
		play(6, false);
		// With the flag removed the popup is due at once, the count being well past five.
		_pref.edit().remove("dontWantPopUp").commit();
		play(0, true);
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.pelvinor.submarinewars", market.getDataString());
		assertTrue(_pref.getBoolean("alreadyRated", false));
		// Once rated, six more plays do not bring the popup back.
		play(6, false);
	}

	@Test
	public void storeUserIdKeepsTheFirstUser() {
		new ConsoleHost();
		assertFalse(GamePreferences.hasAccount());
		GamePreferences.storeUserId("uuid-1", "ann");
		assertTrue(GamePreferences.hasAccount());
		// A second user on the same install throws and leaves the first user stored.
		assertThrows(RuntimeException.class, () -> GamePreferences.storeUserId("uuid-2", "bob"));
		assertEquals("uuid-1", GamePreferences.getUserId());
		assertEquals("ann", GamePreferences.getName());
		assertEquals("uuid-1", _pref.getString("userId", ""));
	}

	/** Records plays, then checks whether the popup is due. */
	private static void play(int plays, boolean due) {
		for (int i = 0; i < plays; i++)
			GamePreferences.recordPlay();
		assertEquals("after " + GamePreferences.getPlays() + " plays", due, GamePreferences.shouldShowRatePopUp());
	}

	/** Shows the rate popup and clicks one of its buttons. */
	private static void answer(int button) {
		GamePreferences.showRatePopUp();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work queued on the main looper by the click before the check.
		ShadowLooper.idleMainLooper();
		assertFalse(GamePreferences.shouldShowRatePopUp());
	}
}
