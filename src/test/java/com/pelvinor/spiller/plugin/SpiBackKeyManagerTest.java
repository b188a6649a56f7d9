/*
 * Installs a back-key manager whose callback notes whether the game was paused when it ran,
 * presses keys through the console host, and checks both what the callback saw and the pause state
 * afterwards. SpiG.debug is static, so noDebug() resets it after each test.
 */
package com.pelvinor.spiller.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ASpiGenericCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BACK (B in debug) runs the callback, pausing first or unpausing for it as set. */
@RunWith(RobolectricTestRunner.class)
public class SpiBackKeyManagerTest {
	private ConsoleHost host;
	private final StringBuilder calls = new StringBuilder();
	/** Notes whether the game was paused when the callback ran. */
	private final ASpiGenericCallback<Object> callback = new ASpiGenericCallback<Object>() {
		@Override
		public void call() {
			calls.append(SpiG.getPause() ? "paused " : "running ");
		}

		@Override
		public Object call(Object param) {
			return null;
		}

		@Override
		public Object callAndGet() {
			return null;
		}
	};

	@Before
	public void launch() {
		host = new ConsoleHost();
		// As in a match: pause allowed.
		SpiG.setDisablePause(false);
	}

	@After
	public void noDebug() {
		SpiG.debug = false;
	}

	@Test
	public void backPausesFirstThenRunsCallback() {
		SpiG.addPlugin(new SpiBackKeyManager(callback, true, false));
		host.press("B");
		// With debug off, B does nothing.
		assertEquals("", calls.toString());
		host.press("BACK");
		// The game was paused before the callback ran, and it stays paused.
		assertEquals("paused ", calls.toString());
		assertTrue(SpiG.getPause());
	}

	@Test
	public void debugBUnpausesForCallback() {
		// The constructor rejects true for both of its flags.
		assertThrows(RuntimeException.class, () -> new SpiBackKeyManager(callback, true, true));
		SpiG.debug = true;
		SpiG.setPause(true);
		// While paused only the pause group updates.
		SpiG.getPauseGroup().add(new SpiBackKeyManager(callback, false, true));
		host.press("B");
		// The callback saw the game running, so the unpause came first, and the game stays
		// unpaused.
		assertEquals("running ", calls.toString());
		assertFalse(SpiG.getPause());
	}
}
