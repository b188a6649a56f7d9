/*
 * Drives the activity's OUYA handling through a console host and checks the stage events it
 * produces. launch() builds a fresh host and registers record() for five event types. record()
 * appends one line per event with its type and, for user and purchase events, their payload, so
 * each test compares the whole sequence as a single string.
 */
package com.pelvinor.spiller.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.plugin.inapp.events.OuyaPurchaseEvent;
import com.pelvinor.spiller.plugin.inapp.events.OuyaUserRequestEvent;
import com.pelvinor.spiller.system.flash.event.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tv.ouya.console.api.GamerInfo;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaPurchaseHelper;

/** The OUYA menu broadcast, activity results and gamer requests end as stage events. */
@RunWith(RobolectricTestRunner.class)
public class OuyaActivityTest {
	private ConsoleHost host;
	private final StringBuilder events = new StringBuilder();

	@Before
	public void launch() {
		host = new ConsoleHost();
		for (String type : new String[] { "exitRequestedOuya", "OuyaUserRequestEventSuccess", "OuyaUserRequestEventFailed", "OuyaPurchaseEventSuccess", "OuyaPurchaseEventFail" })
			SpiG.getStage().addEventListener(type, this::record);
	}

	private void record(Event e) {
		events.append(e.type);
		if (e instanceof OuyaUserRequestEvent)
			events.append(' ').append(((OuyaUserRequestEvent) e).uuid).append(' ').append(((OuyaUserRequestEvent) e).username);
		if (e instanceof OuyaPurchaseEvent)
			events.append(' ').append(((OuyaPurchaseEvent) e).productId);
		events.append('\n');
	}

	@Test
	public void menuBroadcastAndGamerInfoReachTheStage() {
		host.activity.sendBroadcast(new Intent("tv.ouya.intent.action.OUYA_MENU_APPEARING"));
		host.frame();
		SpiG.inAppManager.requestUserId();
		OuyaFacade.setGamer(new GamerInfo("5f1c-77", "Nadia"));
		SpiG.inAppManager.requestUserId();
		// With no gamer set, the first request fails with null id and name; after setGamer the
		// second succeeds, in that order.
		assertEquals("exitRequestedOuya\nOuyaUserRequestEventFailed null null\nOuyaUserRequestEventSuccess 5f1c-77 Nadia\n", events.toString());
	}

	/** Before the game has made its stage (as in a fresh process), the broadcast is dropped. */
	@Test
	public void menuBroadcastBeforeTheStageIsDropped() throws Exception {
		// Reflection clears the static stage field, as in a process where the game has not made
		// its stage yet.
		java.lang.reflect.Field stage = SpiG.class.getDeclaredField("_stage");
		stage.setAccessible(true);
		Object made = stage.get(null);
		stage.set(null, null);
		try {
			host.activity.sendBroadcast(new Intent("tv.ouya.intent.action.OUYA_MENU_APPEARING"));
			// Runs the queued broadcast on the main looper, so the receiver executes while the
			// field is still null.
			ShadowLooper.idleMainLooper();
		} finally {
			// Restoring in finally keeps the stage for later tests even if delivery throws.
			stage.set(null, made);
		}
		assertEquals("", events.toString());
	}

	/** Only RESULT_OK retries: request 1 the suspended purchase (taken once), request 2 the gamer info. */
	@Test
	public void okResultsRetryTheInterruptedRequest() {
		OuyaFacade.setGamer(new GamerInfo("5f1c-77", "Nadia"));
		OuyaFacade.addProduct("sw_coffee", "Coffee", "A coffee", 0.99, "USD");
		OuyaFacade.setPurchaseAccepted(true);
		OuyaPurchaseHelper.suspendPurchase(host.activity, "sw_coffee");
		host.activity.onActivityResult(SpiOuya.PURCHASE_AUTHENTICATION_ACTIVITY_ID, Activity.RESULT_CANCELED, null);
		host.activity.onActivityResult(SpiOuya.GAMER_UUID_AUTHENTICATION_ACTIVITY_ID, Activity.RESULT_CANCELED, null);
		assertEquals("", events.toString());
		// Trace: the two cancelled results add nothing. The first OK for request 1 completes the
		// purchase, the second finds nothing left to complete, and the OK for request 2 fetches
		// the gamer, giving exactly two lines.
		host.activity.onActivityResult(SpiOuya.PURCHASE_AUTHENTICATION_ACTIVITY_ID, Activity.RESULT_OK, new Intent());
		host.activity.onActivityResult(SpiOuya.PURCHASE_AUTHENTICATION_ACTIVITY_ID, Activity.RESULT_OK, new Intent());
		host.activity.onActivityResult(SpiOuya.GAMER_UUID_AUTHENTICATION_ACTIVITY_ID, Activity.RESULT_OK, new Intent());
		assertEquals("OuyaPurchaseEventSuccess sw_coffee\nOuyaUserRequestEventSuccess 5f1c-77 Nadia\n", events.toString());
	}
}
