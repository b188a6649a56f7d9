/*
 * Drives the tweet manager through the console host and reads back the view intents it starts, one
 * per sendTweet, each picked up after host.frame(). The expected addresses show the text
 * percent-encoded, with the url parameter present only when the first constructor argument is
 * non-null.
 */
package com.pelvinor.spiller.plugin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvinor.host.ConsoleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A tweet opens the tweet address in a view intent, with the platform's link when asked. */
@RunWith(RobolectricTestRunner.class)
public class SpiTwitterManagerTest {
	@Test
	public void opensTweetAddressWithAndroidLink() {
		ConsoleHost host = new ConsoleHost();
		ShadowActivity activity = shadowOf(host.activity);
		// With "abc" as the first argument, the address ends in an encoded url parameter built
		// from it.
		new SpiTwitterManager("abc", "ios").sendTweet("Player 1 wins", true);
		host.frame();
		Intent tweet = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("https://twitter.com/intent/tweet?source=webclient&text=Player%201%20wins&url=http%3A%2F%2Fgoo.gl%2Fabc",
				tweet.getDataString());
		// Without an Android id there is no link.
		new SpiTwitterManager(null, "ios").sendTweet("No link", true);
		host.frame();
		assertEquals("https://twitter.com/intent/tweet?source=webclient&text=No%20link",
				activity.getNextStartedActivity().getDataString());
		// Hash signs and ampersands stay in the text.
		new SpiTwitterManager().sendTweet("Won #1 & more");
		host.frame();
		// The no-argument constructor adds no url parameter, and '#' and '&' are sent encoded as
		// %23 and %26 rather than breaking up the query.
		assertEquals("https://twitter.com/intent/tweet?source=webclient&text=Won%20%231%20%26%20more",
				activity.getNextStartedActivity().getDataString());
		// Exactly three intents were started, one per sendTweet, with none left over.
		assertNull(activity.getNextStartedActivity());
	}
}
