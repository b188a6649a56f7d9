/*
 * Builds a four-letter button at (100, 100), sends Android touch events through the activity and
 * steps the game, then checks the order of the button's over, down, up and out callbacks. touch()
 * sends one event and runs one step. step() runs a host frame, then the button's update phases in
 * the order a state uses.
 */
package com.pelvinor.spiller.plugin;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelvinor.host.ConsoleHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bitmap-font button answers the pointer (libGDX touch input) with its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class SpiBitmapFontButtonTest {
	private ConsoleHost host;
	private SpiBitmapFontButton button;
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void launch() {
		host = new ConsoleHost();
		// No character sheet ships with the game: a 528 x 22 strip read as 24 characters of 22 x 22.
		button = new SpiBitmapFontButton("atlas/atlas1.txt:sonar_bateries", 22, 22, "ABCDEFGHIJKLMNOPQRSTUVWX", 24);
		button.setText("PLAY");
		button.x = 100;
		button.y = 100;
		button.onOver = () -> calls.append("over ");
		button.onDown = () -> calls.append("down ");
		button.onUp = () -> calls.append("up ");
		button.onOut = () -> calls.append("out ");
	}

	/** A touch on the screen (game pixels are screen pixels here), then a game step. */
	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		host.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		step();
	}

	/** A frame of the game with the button in it, updated as a state updates its members. */
	private void step() {
		host.frame();
		button.preUpdate();
		button.update();
		button.postUpdate();
	}

	@Test
	public void pressedAndReleasedOverIt() {
		// Four characters of 22 pixels make it 88 wide, so (120, 110) lies inside the button.
		assertEquals(88, button.width, 0);
		touch(MotionEvent.ACTION_DOWN, 120, 110);
		step();
		touch(MotionEvent.ACTION_UP, 120, 110);
		// The touch stays where it was lifted: the button is highlighted there.
		assertEquals("down up over ", calls.toString());
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		// Touching elsewhere moves the pointer off the button, which adds only out.
		assertEquals("down up over out ", calls.toString());
	}

	@Test
	public void noUpWhenReleasedElsewhere() {
		touch(MotionEvent.ACTION_DOWN, 120, 110);
		touch(MotionEvent.ACTION_MOVE, 20, 20);
		assertEquals(SpiBitmapFontButton.NORMAL, button.status);
		touch(MotionEvent.ACTION_UP, 20, 20);
		step();
		// Leaving while held drops the button to NORMAL with no out, and releasing outside gives
		// no up.
		assertEquals("down ", calls.toString());
	}
}
