/*
 * Exercises the main menu and its panels on a fresh launch. menu() plants proxies inside
 * MusicManager's sounds so every play and stop of the menu sounds and music is recorded in _calls.
 * Keys go through ConsoleHost, pad buttons through pad 7, and stick moves through joystick
 * MotionEvents sent to the activity. The assertions read the dump of drawn labels, the recorded
 * calls, SpiG's state and private fields read by reflection. The tests rely on the menu order
 * Play, Credits, Donate, Options, Exit, with UP and DOWN wrapping at the ends.
 */
package com.pelvinor.submarinewars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.badlogic.gdx.audio.Music;
import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiSound;
import com.pelvinor.spiller.plugin.consoles.SpiButtonManager;
import com.pelvinor.spiller.plugin.inapp.SpiInAppManager;
import com.pelvinor.spiller.plugin.inapp.events.OuyaPurchaseEvent;
import com.pelvinor.submarinewars.states.MenuState;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;

/** The main menu and its Credits, Options, Donate and Exit panels. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The start of the credits label as it appears in the dump, including its quote and escaped
	 * line break.
	 */
	private static final String CREDITS = "\"Credits:\\n";
	/**
	 * Log of sound calls such as "scroll play", and of the button callbacks in the button-manager
	 * test; each test instance gets a new list.
	 */
	private final List<String> _calls = new ArrayList<String>();

	@Test
	public void menuMovesWithWrapAroundFromKeysPadAndStick() throws Exception {
		ConsoleHost host = menu();
		// A pad whose X and Y axes run from -1 to 1, registered with the input manager so the game
		// can read its stick.
		InputDevice pad = InputDeviceBuilder.newBuilder().setId(7).setName("OUYA Game Controller")
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
				.addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0)
				.addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0).build();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(pad);
		host.frame();
		// From Play, UP wraps to Exit, and DOWN then wraps back to Play.
		host.press("UP");
		assertSelected(host, "Exit", "Play", "Credits", "Donate", "Options");
		host.press("DOWN");
		assertSelected(host, "Play", "Exit", "Credits");
		host.pressPad(7, "DPAD_DOWN");
		assertSelected(host, "Credits", "Play");
		// A full push down moves the selection one step.
		stick(host, 1);
		assertSelected(host, "Donate", "Credits");
		// Easing the stick from 1 to 0.5 does not move the selection; swinging it to -1 moves up
		// one step.
		stick(host, 0.5f);
		stick(host, -1);
		assertSelected(host, "Credits", "Donate");
		// UP, DOWN, DPAD_DOWN and the two stick moves give five scroll sounds; the half-tilt gave
		// none.
		assertEquals(5, _calls.stream().filter(c -> c.equals("scroll play")).count());
		// Let go: the stick springs back to rest in one event, and the next push moves again.
		stick(host, 0);
		stick(host, -1);
		assertSelected(host, "Play", "Credits");
		// The menu music is SpiG's current music, and its inner Music is playing.
		SpiSound music = (SpiSound) field(MusicManager.class, "_menuMusic");
		assertSame(music, SpiG.music);
		assertTrue(((Music) field(music, "_music")).isPlaying());
		Object menu = SpiG.getState();
		// R restarts the menu as a new MenuState without any music play or stop being logged.
		host.press("R");
		assertTrue(SpiG.getState() instanceof MenuState && SpiG.getState() != menu);
		assertSelected(host, "Play", "Credits");
		assertFalse(_calls.toString(), _calls.stream().anyMatch(c -> c.startsWith("music")));
	}

	@Test
	public void creditsOpenOnSelectAndCloseOnSpaceOOrA() throws Exception {
		ConsoleHost host = menu();
		host.connectPad(7, "OUYA Game Controller");
		// DOWN then SPACE opens Credits and plays the select sound.
		host.press("DOWN");
		host.press("SPACE");
		assertTrue(host.screen().contains(CREDITS));
		assertTrue(_calls.contains("select play"));
		// While the credits show, DOWN leaves the selection on Credits.
		host.press("DOWN");
		assertSelected(host, "Credits", "Donate");
		assertTrue(host.screen().contains(CREDITS));
		// Each of these, keyboard SPACE or the pad's O and A, flips the panel in turn: close,
		// open, close, open, close.
		for (String keys : new String[] { "SPACE", "O", "O", "SPACE", "A" }) {
			boolean shown = host.screen().contains(CREDITS);
			press(host, keys);
			assertEquals(keys, !shown, host.screen().contains(CREDITS));
		}
	}

	@Test
	public void optionsClampLevelsAndSaveThemForTheNextLaunch() throws Exception {
		ConsoleHost host = menu();
		// Options is the fourth entry, and its first row, Music Volume, starts selected.
		press(host, "DOWN DOWN DOWN SPACE");
		Object options = field(SpiG.getState(), "_options");
		assertTrue(host.screen().contains("\"Music Volume\" size=65 color=fff7f7f7"));
		// Music starts with 8 lit bars, and three RIGHT presses stop at the top of 10.
		assertEquals(8, lit(options, "_musicOption"));
		press(host, "RIGHT RIGHT RIGHT");
		assertEquals(10, lit(options, "_musicOption"));
		// On the sound row eleven LEFT presses stop at 0. Three RIGHT presses then give 3 bars,
		// saved as 0.3.
		press(host, "DOWN LEFT LEFT LEFT LEFT LEFT LEFT LEFT LEFT LEFT LEFT LEFT");
		assertEquals(0, lit(options, "_soundOption"));
		// The final DOWN and SPACE reach and press the row that closes the panel, which plays the
		// deselect sound.
		press(host, "RIGHT RIGHT RIGHT DOWN SPACE");
		assertFalse(host.screen().contains("Music Volume"));
		assertTrue(_calls.contains("deselect play"));
		// Levels are saved as fractions in the SW-pref preferences: 10 bars as 1 and 3 bars as
		// 0.3.
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("SW-pref", Context.MODE_PRIVATE);
		assertEquals(1f, pref.getFloat("musicVolume", -1), 0);
		assertEquals(0.3f, pref.getFloat("soundVolume", -1), 1e-6);
		assertEquals(1f, SpiG.getMusicVolume(), 0);
		assertEquals(0.3f, SpiG.getSoundVolume(), 1e-6);
		// Every SpiSound field of MusicManager takes the new level: fields whose names end in
		// Music get the music volume, the rest the sound volume.
		for (Field sound : MusicManager.class.getDeclaredFields())
			if (sound.getType() == SpiSound.class)
				assertEquals(sound.getName(), sound.getName().endsWith("Music") ? 1f : 0.3f,
						(float) field(field(MusicManager.class, sound.getName()), "_volume"), 1e-6);
		// A second launch reads the saved values back into SpiG.
		new ConsoleHost();
		assertEquals(1f, SpiG.getMusicVolume(), 0);
		assertEquals(0.3f, SpiG.getSoundVolume(), 1e-6);
	}

	@Test
	public void donateShowsTheStoreRefusalForEachProductThenFades() throws Exception {
		ConsoleHost host = menu();
		final List<String> requested = new ArrayList<String>();
		// The store is wrapped so each requested product id is recorded before the real call is
		// made.
		final SpiInAppManager store = SpiG.inAppManager;
		SpiG.inAppManager = (SpiInAppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SpiInAppManager.class }, (p, m, a) -> {
					if (m.getName().equals("requestPurchase"))
						requested.add((String) a[0]);
					return m.invoke(store, a);
				});
		final List<String> errors = new ArrayList<String>();
		// Every failed purchase posts an event whose message is the text the popup shows.
		SpiG.getStage().addEventListener("OuyaPurchaseEventFail", e -> errors.add(((OuyaPurchaseEvent) e).errorMessage));
		// DOWN, DOWN, SPACE opens Donate, and the next SPACE requests the first product. The
		// refusal shows as a size-35 popup.
		press(host, "DOWN DOWN SPACE SPACE");
		String popup = "\"" + errors.get(0) + "\" size=35";
		assertTrue(host.screen(), host.screen().contains(popup));
		// UP then SPACE closes the panel. The next SPACE reopens it with the first button selected
		// and the popup gone.
		press(host, "UP SPACE");
		assertFalse(host.screen().contains("Donate 0.99$"));
		host.press("SPACE");
		assertTrue(host.screen().contains("\"Donate 0.99$\" size=65 color=fff7f7f7"));
		assertFalse(host.screen().contains(popup));
		// Game time the popup has counted: from the frame after the first request of the reopened panel.
		float shown = 0;
		// Six requests, one per product, walk down the buttons. Each DOWN SPACE is counted as four
		// frames, and the first press counts only the frame after its request.
		for (int i = 0; i < 6; i++) {
			press(host, i == 0 ? "SPACE" : "DOWN SPACE");
			shown += i == 0 ? SpiG.elapsed : 4 * SpiG.elapsed;
			assertTrue(host.screen().contains(popup));
		}
		// Requests 1 to 6 are the six product ids in order, following the single request of the
		// first id from the first panel; all seven are refused.
		assertEquals(Arrays.asList(Constants.PRODUCT_IDS), requested.subList(1, 7));
		assertEquals(Constants.PRODUCT_IDS[0], requested.get(0));
		assertEquals(7, errors.size());
		// Frames run, up to 200 of them, until the popup fades. The summed elapsed time it was
		// shown must fall between 4 and 5.5.
		for (int i = 0; i < 200 && host.screen().contains(popup); i++) {
			host.frame();
			shown += SpiG.elapsed;
		}
		assertFalse(host.screen().contains(popup));
		assertTrue("shown " + shown, shown > 4 && shown < 5.5);
	}

	@Test
	public void exitEndsTheApp() throws Exception {
		ConsoleHost host = menu();
		// Exit is one step up from Play by wrap-around. Pressing it plays the deselect sound and
		// finishes the activity.
		press(host, "UP SPACE");
		assertTrue(_calls.contains("deselect play"));
		assertTrue(host.activity.isFinishing());
	}

	/** The menus' button manager: an insert before the cursor keeps the selected button. */
	@Test
	public void insertBeforeTheCursorKeepsTheSelection() {
		SpiButtonManager buttons = new SpiButtonManager();
		SpiButtonManager.ISpiConsoleButton play = button(), credits = button(), exit = button();
		buttons.addButton(play, () -> _calls.add("play"));
		buttons.addButton(credits, () -> _calls.add("credits"));
		// nextButton moves the cursor to credits at index 1. Inserting at 0 pushes credits to
		// index 2, and the assertions require the selection to stay on credits and only its
		// callback to run.
		buttons.nextButton();
		buttons.insertButton(exit, () -> _calls.add("exit"), 0);
		assertTrue(buttons.isSelected(credits));
		buttons.executeButton();
		assertEquals(Arrays.asList("credits"), _calls);
	}

	/**
	 * A console button whose select and unSelect do nothing, so selection is seen only through the
	 * manager.
	 */
	private static SpiButtonManager.ISpiConsoleButton button() {
		return new SpiButtonManager.ISpiConsoleButton() {
			public void select() {
			}

			public void unSelect() {
			}
		};
	}

	/** A fresh launch on the main menu, with the menu's sounds recorded into _calls. */
	private ConsoleHost menu() throws Exception {
		ConsoleHost host = new ConsoleHost();
		assertTrue(host.waitFor(MenuState.class, 150));
		// Pairs each static sound field of MusicManager with the word logged for it. The music
		// entry wraps the SpiSound's _music field, the others its _sound field.
		String[][] sounds = { { "_scrollingSoung", "scroll" }, { "_selectSound", "select" }, { "_deselectSound", "deselect" }, { "_menuMusic", "music" } };
		for (String[] sound : sounds) {
			Object spiSound = field(MusicManager.class, sound[0]);
			Field inner = SpiSound.class.getDeclaredField(sound[1].equals("music") ? "_music" : "_sound");
			inner.setAccessible(true);
			Object real = inner.get(spiSound);
			// The inner object is replaced by a proxy of the field's declared type. The proxy logs
			// play and stop calls, then forwards every call to the real object.
			inner.set(spiSound, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { inner.getType() }, (p, m, a) -> {
				if (m.getName().matches("play|stop"))
					_calls.add(sound[1] + " " + m.getName());
				return m.invoke(real, a);
			}));
		}
		return host;
	}

	/** Presses keys in turn; O and A are the pad's buttons (pad 7). */
	private static void press(ConsoleHost host, String keys) {
		// Keys are separated by spaces, and every name other than O and A goes to the keyboard.
		for (String key : keys.split(" "))
			if (key.equals("O") || key.equals("A"))
				host.pressPad(7, key);
			else
				host.press(key);
	}

	private static void assertSelected(ConsoleHost host, String selected, String... others) {
		String screen = host.screen();
		// The selected label must appear at size 65 in one colour, and each other label at size 60
		// in another, matched by exact text.
		assertTrue(screen, screen.contains("\"" + selected + "\" size=65 color=fff7f7f7"));
		for (String other : others)
			assertTrue(screen, screen.contains("\"" + other + "\" size=60 color=ff6dd0f7"));
	}

	/** Moves pad 7's left stick to y and runs the frame that delivers it. */
	private static void stick(ConsoleHost host, float y) {
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		// Only the Y axis is set. The event comes from device 7 with a joystick source, the same
		// id as the pad used in the tests.
		coords.setAxisValue(MotionEvent.AXIS_Y, y);
		long t = SystemClock.uptimeMillis();
		host.activity.dispatchGenericMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { new MotionEvent.PointerProperties() }, new MotionEvent.PointerCoords[] { coords },
				0, 0, 1f, 1f, 7, 0, InputDevice.SOURCE_JOYSTICK, 0));
		host.frame();
	}

	/** The lit bars of an Options' GameOption. */
	private static int lit(Object options, String option) throws Exception {
		int lit = 0;
		for (Object bar : (Object[]) field(field(options, option), "_bars"))
			if ((int) field(bar, "_color") == 0xfff7f7f7)
				lit++;
		return lit;
	}

	/** A field's value (static when target is a Class), found up the class chain. */
	private static Object field(Object target, String name) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		// Walks up the superclasses until a declared field with the name is found. A Class target
		// is read as a static field by passing null.
		for (; ; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.getName().equals(name)) {
					field.setAccessible(true);
					return field.get(target instanceof Class ? null : target);
				}
	}
}
