package com.badlogic.gdx.controllers.android;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;

/**
 * Stand-in for gdx-controllers' Android backend (com.badlogicgames.gdx:gdx-controllers-android, old
 * 1.9.13 API), which no registry serves. Controllers loads it by name on Android. Gamepad and joystick
 * devices (InputDevice sources GAMEPAD or JOYSTICK) become Controllers named after the device; their
 * KeyEvents become buttonDown/buttonUp with the Android key code as the button code, their joystick
 * axes (InputDevice motion ranges of class JOYSTICK, in the device's order, HAT_X/HAT_Y aside) become
 * axisMoved by that order, and HAT_X/HAT_Y become povMoved on pov 0. Devices present at start are in
 * getControllers() without a connected() call; devices that appear later (polled each frame, or first
 * seen in an event) get connected(), devices that InputDevice.getDevice(id) no longer finds get
 * disconnected(). Listeners are called on the render thread (Gdx.app.postRunnable).
 */
public class AndroidControllers implements ControllerManager, View.OnKeyListener, View.OnGenericMotionListener
{
	private final IntMap<AndroidPad> _pads = new IntMap<AndroidPad>();
	private final Array<Controller> _controllers = new Array<Controller>();
	private final Array<ControllerListener> _listeners = new Array<ControllerListener>();

	private interface Call
	{
		boolean call(ControllerListener listener);
	}

	public AndroidControllers()
	{
		AndroidInput input = (AndroidInput) Gdx.input;
		input.addKeyListener(this);
		input.addGenericMotionListener(this);
		for (int id : InputDevice.getDeviceIds())
			pad(id, false);
		Gdx.app.postRunnable(new Runnable()
		{
			public void run()
			{
				poll();
				// Re-posting makes poll run once per render pass, because libGDX runs a runnable
				// posted during a frame on the next frame. A device added between frames is
				// announced one frame later.
				Gdx.app.postRunnable(this);
			}
		});
	}

	private static InputDevice device(int id)
	{
		InputDevice device = InputDevice.getDevice(id); // not event.getDevice(): null under Robolectric
		int pad = InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK;
		return (device != null && (device.getSources() & pad) != 0) ? device : null;
	}

	/** The pad of a gamepad device, made (and announced when notify is set) on first sight; else null. */
	private AndroidPad pad(int id, boolean notify)
	{
		AndroidPad pad = _pads.get(id);
		InputDevice device = device(id);
		if (pad != null || device == null)
			return pad;
		final AndroidPad added = new AndroidPad(device);
		_pads.put(id, added);
		_controllers.add(added);
		if (notify)
			fire(added, l -> { l.connected(added); return false; });
		return added;
	}

	/** Runs each frame on the render thread: announces devices that came and went. */
	private void poll()
	{
		for (int id : InputDevice.getDeviceIds())
			pad(id, true);
		// Walks backwards so that removeIndex does not shift the entries still to be checked.
		for (int i = _controllers.size - 1; i >= 0; i--)
		{
			final AndroidPad gone = (AndroidPad) _controllers.get(i);
			if (InputDevice.getDevice(gone._id) != null)
				continue;
			_pads.remove(gone._id);
			_controllers.removeIndex(i);
			fire(gone, l -> { l.disconnected(gone); return false; });
		}
	}

	/** Gives the call to the pad's listeners, then the manager's, until one returns true. */
	private void fire(AndroidPad pad, Call call)
	{
		for (int i = 0; i < pad._listeners.size; i++)
			if (call.call(pad._listeners.get(i)))
				return;
		for (int i = 0; i < _listeners.size; i++)
			if (call.call(_listeners.get(i)))
				return;
	}

	@Override
	public boolean onKey(View view, final int keyCode, KeyEvent event)
	{
		final int id = event.getDeviceId();
		final int action = event.getAction();
		if (device(id) == null || (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP))
			return false;
		Gdx.app.postRunnable(() -> {
			final AndroidPad pad = pad(id, true);
			if (pad == null)
				return;
			boolean down = action == KeyEvent.ACTION_DOWN;
			if (down == pad._buttons.contains(keyCode))
				return; // key repeat, or an up without a down
			if (down)
				pad._buttons.add(keyCode);
			else
				pad._buttons.remove(keyCode);
			fire(pad, l -> down ? l.buttonDown(pad, keyCode) : l.buttonUp(pad, keyCode));
		});
		return keyCode != KeyEvent.KEYCODE_BACK; // BACK also reaches libGDX's own keys
	}

	@Override
	public boolean onGenericMotion(View view, MotionEvent event)
	{
		final int id = event.getDeviceId();
		InputDevice device = device(id);
		if (device == null)
			return false;
		int[] axes = AndroidPad.axes(device);
		final float[] values = new float[axes.length];
		for (int i = 0; i < axes.length; i++)
			values[i] = event.getAxisValue(axes[i]);
		final float hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
		final float hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
		Gdx.app.postRunnable(() -> {
			final AndroidPad pad = pad(id, true);
			if (pad == null)
				return;
			for (int i = 0; i < values.length && i < pad._axes.length; i++)
			{
				// Only changed axes fire, so a motion event that repeats the last values sends no
				// axisMoved.
				if (pad._axes[i] == values[i])
					continue;
				final int axis = i;
				pad._axes[i] = values[i];
				fire(pad, l -> l.axisMoved(pad, axis, values[axis]));
			}
			final PovDirection pov = AndroidPad.pov(hatX, hatY);
			if (pov != pad._pov)
			{
				pad._pov = pov;
				fire(pad, l -> l.povMoved(pad, 0, pov));
			}
		});
		return true;
	}

	@Override
	public Array<Controller> getControllers()
	{
		return _controllers;
	}

	@Override
	public void addListener(ControllerListener listener)
	{
		_listeners.add(listener);
	}

	@Override
	public void removeListener(ControllerListener listener)
	{
		_listeners.removeValue(listener, true);
	}

	@Override
	public Array<ControllerListener> getListeners()
	{
		return _listeners;
	}

	@Override
	public void clearListeners()
	{
		_listeners.clear();
	}

	/** One gamepad device: its name, pressed buttons, joystick axis values and hat direction. */
	static class AndroidPad implements Controller
	{
		private final int _id;
		private final String _name;
		private final IntSet _buttons = new IntSet();
		private final float[] _axes;
		private PovDirection _pov = PovDirection.center;
		private final Array<ControllerListener> _listeners = new Array<ControllerListener>();

		AndroidPad(InputDevice device)
		{
			_id = device.getId();
			_name = device.getName();
			_axes = new float[axes(device).length];
		}

		/** The device's joystick axis ids in its own order, hats aside. */
		static int[] axes(InputDevice device)
		{
			IntArray ids = new IntArray();
			for (InputDevice.MotionRange range : device.getMotionRanges())
			{
				int axis = range.getAxis();
				if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && axis != MotionEvent.AXIS_HAT_X
						&& axis != MotionEvent.AXIS_HAT_Y && !ids.contains(axis))
					ids.add(axis);
			}
			return ids.toArray();
		}

		static PovDirection pov(float x, float y)
		{
			// Values within ±0.5 count as centred: x = 1 and y = -1 give h = 2 and v = 0, so
			// northEast.
			int h = x < -0.5f ? 0 : x > 0.5f ? 2 : 1;
			int v = y < -0.5f ? 0 : y > 0.5f ? 2 : 1;
			PovDirection[][] table = {
					{ PovDirection.northWest, PovDirection.north, PovDirection.northEast },
					{ PovDirection.west, PovDirection.center, PovDirection.east },
					{ PovDirection.southWest, PovDirection.south, PovDirection.southEast } };
			return table[v][h];
		}

		@Override public boolean getButton(int buttonCode) { return _buttons.contains(buttonCode); }
		/**
		 * An axis code outside the device's axis list gives 0 rather than an error.
		 */
		@Override public float getAxis(int axisCode) { return axisCode >= 0 && axisCode < _axes.length ? _axes[axisCode] : 0; }
		@Override public PovDirection getPov(int povCode) { return povCode == 0 ? _pov : PovDirection.center; }
		@Override public boolean getSliderX(int sliderCode) { return false; }
		@Override public boolean getSliderY(int sliderCode) { return false; }
		@Override public Vector3 getAccelerometer(int accelerometerCode) { return Vector3.Zero; }
		@Override public void setAccelerometerSensitivity(float sensitivity) { }
		@Override public String getName() { return _name; }
		@Override public void addListener(ControllerListener listener) { _listeners.add(listener); }
		@Override public void removeListener(ControllerListener listener) { _listeners.removeValue(listener, true); }
	}
}
