/*
 * Tests controller handling through the console host: pads connected as input devices fill the
 * numbered controller slots, get a mapping chosen by device name, and drive menu navigation and
 * player movement. The tests call host.frame() after connecting, removing or moving a pad so the
 * game picks up the change. The first test walks the menu into a match, then moves player one,
 * fires a torpedo and sends a key from the second pad. The second test checks slot order, reuse of
 * freed slots and disconnect events.
 */
package com.pelvinor.submarinewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.plugin.controllers.ControllerEvent;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.spiller.plugin.controllers.SpiControllerHandler;
import com.pelvinor.spiller.plugin.controllers.mappings.OuyaController;
import com.pelvinor.spiller.plugin.controllers.mappings.PS3Controller;
import com.pelvinor.submarinewars.entities.Submarine;
import com.pelvinor.submarinewars.states.MenuState;
import com.pelvinor.submarinewars.states.PlayState;
import com.pelvinor.submarinewars.states.PlayerSelectState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;

/** Pads fill the controller slots, mapped by name, and drive the menus and the players. */
@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
	@Test
	public void padsDriveMenusAndPlayers() {
		ConsoleHost host = MatchTest.menu();
		// Pad 7 receives every press and stick move below, and its X and Y axes range from -1 to
		// 1.
		InputDevice pad = InputDeviceBuilder.newBuilder().setId(7).setName("OUYA Game Controller")
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
				.addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0)
				.addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0).build();
		// The mappings follow the names: the pad added first lands in slot 1 with OuyaController,
		// pad 8 in slot 2 with PS3Controller.
		inputManager().addInputDevice(pad);
		host.connectPad(8, "PLAYSTATION(R)3 Controller");
		host.frame();
		assertTrue(SpiController.controller1.getMapping() instanceof OuyaController);
		assertTrue(SpiController.controller2.getMapping() instanceof PS3Controller);
		host.pressPad(7, "DPAD_DOWN");
		// One DPAD_DOWN moves the highlight from Play to Credits, the highlighted entry drawn at
		// size 65.
		assertTrue(host.screen().contains("\"Credits\" size=65"));
		// Four stick events give two menu steps up: Credits to Play, then round to Exit.
		for (int i = 0; i < 2; i++) {
			stick(host, 0, -1);
			stick(host, 0, -0.5f);
		}
		assertTrue(host.screen().contains("\"Exit\" size=65"));
		host.pressPad(7, "DPAD_DOWN");
		host.pressPad(7, "O");
		host.pressPad(7, "A");
		assertTrue(SpiG.getState() instanceof MenuState);
		host.pressPad(7, "O");
		assertTrue(SpiG.getState() instanceof PlayerSelectState);
		// Three more O presses on player select start the match.
		for (int i = 0; i < 3; i++)
			host.pressPad(7, "O");
		assertTrue(SpiG.getState() instanceof PlayState);
		Submarine one = Registry.players.get(0), two = Registry.players.get(1);
		float x = one.x, y = one.y;
		// DPAD_RIGHT is held on pad 7's gamepad source for eight frames, then released.
		host.key(ConsoleHost.padCode("DPAD_RIGHT"), true, 7, InputDevice.SOURCE_GAMEPAD);
		host.frames(8);
		host.key(ConsoleHost.padCode("DPAD_RIGHT"), false, 7, InputDevice.SOURCE_GAMEPAD);
		// Stick up for eight frames, then centred; together with the held DPAD_RIGHT this moves
		// player one more than 10 right and its y down by more than 4.
		stick(host, 0, -1);
		host.frames(8);
		stick(host, 0, 0);
		assertTrue(one.x > x + 10 && one.y < y - 4);
		host.pressPad(7, "A");
		assertEquals(1, Registry.torpedos.members.size);
		// Key code 14 from pad 8 reaches the second player, whose mine count is 9 afterwards.
		host.key(14, true, 8, InputDevice.SOURCE_GAMEPAD);
		host.frame();
		assertEquals(9, two.mines);
	}

	@Test
	public void slotsFillLowestFreeThenOverflow() {
		ConsoleHost host = MatchTest.menu();
		// Pad 3's name is not a known one, yet its slot still gets OuyaController, as checked
		// below.
		for (int id = 1; id <= 5; id++)
			host.connectPad(id, id == 3 ? "Some Pad" : "OUYA Game Controller");
		host.frame();
		SpiControllerHandler second = SpiController.controller2, fifth = SpiController.getHandler(5);
		final SpiControllerHandler[] left = new SpiControllerHandler[1];
		// Records which handler the disconnect event carries.
		SpiG.getStage().addEventListener(ControllerEvent.CONTROLLER_DISCONNECTED, e -> left[0] = ((ControllerEvent) e).handler);
		assertEquals(5, SpiController.getTotalControllers());
		assertEquals(5, SpiController.getControllerPosition(fifth.getController()));
		assertTrue(SpiController.controller3.getMapping() instanceof OuyaController);
		// Removing device 2 empties slot 2, and the total drops from 5 to 4.
		inputManager().removeInputDevice(2);
		host.frame();
		assertNull(SpiController.controller2);
		assertSame(second, left[0]);
		assertEquals(4, SpiController.getTotalControllers());
		// The new pad takes the lowest free slot, 2, with a new handler object.
		host.connectPad(9, "OUYA Game Controller");
		host.frame();
		assertEquals("OUYA Game Controller", SpiController.controller2.getController().getName());
		assertTrue(SpiController.controller2 != second);
		inputManager().removeInputDevice(5);
		host.frame();
		// A controller no longer in any slot reports position 0.
		assertEquals(0, SpiController.getControllerPosition(fifth.getController()));
		assertEquals(4, SpiController.getTotalControllers());
		host.connectPad(10, "OUYA Game Controller");
		host.frame();
		assertEquals(5, SpiController.getTotalControllers());
	}

	private static org.robolectric.shadows.ShadowInputManager inputManager() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class));
	}

	/** Moves pad 7's left stick to (x, y), delivered on the next frame. */
	private static void stick(ConsoleHost host, float x, float y) {
		MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, x);
		coords.setAxisValue(MotionEvent.AXIS_Y, y);
		long t = SystemClock.uptimeMillis();
		// A single-pointer move event from device 7 with joystick source, carrying the X and Y
		// axis values set above.
		host.activity.dispatchGenericMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] { props },
				new MotionEvent.PointerCoords[] { coords }, 0, 0, 1f, 1f, 7, 0, InputDevice.SOURCE_JOYSTICK, 0));
		host.frame();
	}
}
