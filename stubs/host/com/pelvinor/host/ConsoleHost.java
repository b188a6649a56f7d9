/*
 * Drives the game under Robolectric from the caller's thread. Each frame() stands in for one pass
 * of the render loop and then drains the main looper. Key and pad input therefore reaches the game
 * only through later frames, and screen() reads the state tree those frames left.
 */
package com.pelvinor.host;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiBasic;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.submarinewars.MusicManager;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.SubmarineWarsOuya;
import com.pelvinor.submarinewars.states.Preloader;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.ouya.console.api.OuyaFacade;

/**
 * Stand-in for the OUYA console that hosts the game: launches SubmarineWarsOuya under Robolectric,
 * plays the GL thread's part frame by frame at the game's step, injects keys and pad buttons, plugs
 * and unplugs pads, and tells what the screen shows (the state and its visible texts with size and
 * colour; on request its sprites).
 * Run as the README's start (commands on standard input); the tests drive the same class.
 */
public class ConsoleHost {
	/** Milliseconds between frames: the game's 30 steps a second. */
	public static final long STEP = 1000 / 30;
	/** Pad buttons by the names printed on an OUYA controller. */
	private static final String[] PAD_NAMES = { "O", "U", "Y", "A", "MENU", "L1", "R1", "DPAD_UP", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT" };
	private static final int[] PAD_CODES = { 96, 99, 100, 97, 82, 102, 103, 19, 20, 21, 22 };

	public final ActivityController<SubmarineWarsOuya> controller;
	public final SubmarineWarsOuya activity;
	private final AndroidGraphics _graphics;
	private final GL10 _gl = GlStandIns.gl10();
	private long _last;

	/** Launches the app, as a new process would, and runs its create() on the first frame. */
	public ConsoleHost() {
		freshProcess();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(SubmarineWarsOuya.class).setup();
		activity = controller.get();
		_graphics = (AndroidGraphics) activity.getGraphics();
		_graphics.onSurfaceCreated(_gl, GlStandIns.eglConfig());
		// The surface size is fixed at 1280 by 720 rather than reported by a display.
		_graphics.onSurfaceChanged(_gl, 1280, 720);
		frame();
	}

	/**
	 * Clears the statics that a new process would start without: on the console each launch is a
	 * new process, here every launch shares one JVM.
	 */
	public static void freshProcess() {
		OuyaFacade.reset();
		SpiController.controller1 = SpiController.controller2 = SpiController.controller3 = SpiController.controller4 = null;
		try {
			((Array<?>) field(SpiController.class, "_members").get(null)).clear();
			// MusicManager loads its sounds when first used, once libGDX runs: reset it only if used.
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field(sun.misc.Unsafe.class, "theUnsafe").get(null);
			if (!unsafe.shouldBeInitialized(MusicManager.class)) {
				field(MusicManager.class, "_playingMenuMusic").set(null, false);
				field(MusicManager.class, "_playingGamePlayMusic").set(null, false);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		java.util.Arrays.fill(Registry.wins, 0);
		Registry.currentMatch = Registry.currentGameMode = 0;
	}

	private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** One frame of the GL thread, then the UI thread's queued work. */
	public void frame() {
		// Paces frames to STEP, which is 33 ms because 1000 / 30 truncates: if the previous frame
		// ended 10 ms ago, this sleeps 23 ms. On the first call _last is 0, so it never waits.
		long wait = _last + STEP - System.currentTimeMillis();
		try {
			if (wait > 0)
				Thread.sleep(wait);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		_last = System.currentTimeMillis();
		// On a device, GLSurfaceView calls onDrawFrame over and over on its own render thread.
		// Here it runs only when frame() is called, on the caller's thread, so the game advances
		// only as far as the caller asks.
		_graphics.onDrawFrame(_gl);
		ShadowLooper.idleMainLooper();
	}

	public void frames(int count) {
		for (int i = 0; i < count && !activity.isFinishing(); i++)
			frame();
	}

	/** Runs frames until the current state is of the given class; false after the frame limit. */
	public boolean waitFor(Class<?> state, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (state.isInstance(SpiG.getState()))
				return true;
			frame();
		}
		return state.isInstance(SpiG.getState());
	}

	/** Sends a key (a field name of libGDX's Input.Keys such as DOWN or SPACE, or the game's ONE / TWO) down or up. */
	public void key(String name, boolean down) {
		try {
			key(Keys.class.getField(name.equals("ONE") ? "NUM_1" : name.equals("TWO") ? "NUM_2" : name).getInt(null), down, 0, 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No key " + name);
		}
	}

	/** Presses and releases a keyboard key, a frame for each. */
	public void press(String name) {
		hold(name, 1);
	}

	/** Holds a keyboard key down for that many frames, then releases it (one more frame). */
	public void hold(String name, int frames) {
		key(name, true);
		frames(frames);
		key(name, false);
		frame();
	}

	/** Connects a pad with the given device id and name (e.g. "OUYA Game Controller"). */
	public void connectPad(int id, String name) {
		InputDevice pad = InputDeviceBuilder.newBuilder().setId(id).setName(name)
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(pad);
	}

	/** Removes the pad with that device id, as the input manager reports an unplugged device. */
	public void disconnectPad(int id) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).removeInputDevice(id);
	}

	/** Presses and releases a pad button (O U Y A MENU L1 R1 DPAD_UP ...) on the pad with that id. */
	public void pressPad(int id, String button) {
		holdPad(id, button, 1);
	}

	/** Holds a pad button down for that many frames, then releases it (one more frame). */
	public void holdPad(int id, String button, int frames) {
		int code = padCode(button);
		key(code, true, id, InputDevice.SOURCE_GAMEPAD);
		frames(frames);
		key(code, false, id, InputDevice.SOURCE_GAMEPAD);
		frame();
	}

	public static int padCode(String button) {
		for (int i = 0; i < PAD_NAMES.length; i++)
			if (PAD_NAMES[i].equals(button))
				return PAD_CODES[i];
		throw new IllegalArgumentException("No pad button " + button);
	}

	public void key(int code, boolean down, int deviceId, int source) {
		if (code < 0)
			throw new IllegalArgumentException("Unknown key");
		long t = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(t, t, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code, 0, 0,
				deviceId, 0, 0, source == 0 ? InputDevice.SOURCE_KEYBOARD : source));
	}

	/** The current state's name and, one a line, each visible text with its size and colour. */
	public String screen() {
		return screen(false);
	}

	/** As screen(), and with sprites set, each visible sprite too with its position, size and scale. */
	public String screen(boolean sprites) {
		StringBuilder out = new StringBuilder("state: ").append(SpiG.getState().getClass().getSimpleName());
		if (SpiG.getPause())
			out.append(" (paused)");
		out.append('\n');
		java.util.Set<SpiBasic> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
		describe(SpiG.getState(), out, seen, sprites);
		if (SpiG.getPause())
			describe(SpiG.getPauseGroup(), out, seen, sprites);
		return out.toString();
	}

	private static void describe(SpiBasic basic, StringBuilder out, java.util.Set<SpiBasic> seen, boolean sprites) {
		if (basic == null || !basic.exists || !basic.visible || !seen.add(basic))
			return;
		if (basic instanceof SpiText) {
			SpiText text = (SpiText) basic;
			if (text.getText() != null && !text.getText().isEmpty())
				out.append(String.format("  \"%s\" size=%d color=%08x%n", text.getText().replace("\n", "\\n"),
						(int) text.getSize(), text.getColor()));
		} else if (basic instanceof SpiSprite && sprites) {
			SpiSprite sprite = (SpiSprite) basic;
			Class<?> type = sprite.getClass().isAnonymousClass() ? sprite.getClass().getSuperclass() : sprite.getClass();
			out.append(String.format("  %s at (%.0f, %.0f) size %.0fx%.0f scale %.2f,%.2f%n", type.getSimpleName(),
					sprite.x, sprite.y, sprite.width, sprite.height, sprite.scale.x, sprite.scale.y));
		} else if (basic instanceof SpiGroup) {
			for (SpiBasic member : ((SpiGroup) basic).members)
				describe(member, out, seen, sprites);
		}
	}

	/**
	 * Reads commands until quit or the end of input: a key name (pressed and released), "hold KEY
	 * FRAMES", "pad ID BUTTON", "hold pad ID BUTTON FRAMES", "connect ID NAME", "disconnect ID",
	 * "leave", "return", "look", a number of frames to wait, or quit. Prints the screen after each.
	 */
	public void console(BufferedReader in) throws Exception {
		// Gives the Preloader at most 900 frames, about 30 seconds at STEP, before the first
		// screen is printed.
		for (int i = 0; i < 900 && SpiG.getState() instanceof Preloader; i++)
			frame();
		frame();
		System.out.print(screen());
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty())
				continue;
			if (line.equals("quit"))
				break;
			String[] words = line.split(" +");
			boolean look = line.equals("look");
			try {
				if (line.matches("\\d+"))
					frames(Integer.parseInt(line));
				else if (words[0].equals("pad") && words.length == 3)
					pressPad(Integer.parseInt(words[1]), words[2]);
				else if (words[0].equals("hold") && words.length == 5 && words[1].equals("pad"))
					holdPad(Integer.parseInt(words[2]), words[3], Integer.parseInt(words[4]));
				else if (words[0].equals("hold") && words.length == 3)
					hold(words[1], Integer.parseInt(words[2]));
				else if (words[0].equals("connect") && words.length >= 3)
					connectPad(Integer.parseInt(words[1]), line.split(" +", 3)[2]);
				else if (words[0].equals("disconnect") && words.length == 2)
					disconnectPad(Integer.parseInt(words[1]));
				else if (line.equals("leave"))
					controller.pause().stop();
				else if (line.equals("return"))
					controller.restart().resume();
				else if (!look)
					press(line);
			} catch (IllegalArgumentException e) {
				System.out.println("? " + line + ": " + e.getMessage());
				continue;
			}
			if (!look)
				frames(3);
			if (activity.isFinishing()) {
				System.out.println("app finished");
				return;
			}
			System.out.print(screen(look));
		}
	}

	/** The Robolectric session that the start runs. */
	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void play() throws Exception {
			new ConsoleHost().console(new BufferedReader(new InputStreamReader(System.in)));
		}
	}

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
