/*
 * Holds one state record per key code in a fixed table, plus a name index into the same records,
 * so a state can be read by code or by name. Subclasses write current from their input source,
 * update() ages the transient states, and the queries only read current.
 */
package com.pelvinor.spiller.system.input;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Named keys over key codes. A key's current state is 2 just pressed, 1 held, -1 just released, 0
 * up; update() moves 2 to 1 and -1 to 0 one step after they were set.
 */
public class SpiInput
{
	/** Enough for every Android key code. */
	private static final int				TOTAL	= 512;

	public static class KeyState
	{
		public String	name;
		public int		current;
		public int		last;

		KeyState(String name)
		{
			this.name = name;
		}
	}

	/** One KeyState per code; codes without a name have the name "". */
	protected Array<KeyState>				_map;
	private final ObjectMap<String, KeyState>	_lookup	= new ObjectMap<String, KeyState>();

	public SpiInput()
	{
		_map = new Array<KeyState>(TOTAL);
		for (int i = 0; i < TOTAL; i++)
			_map.add(new KeyState(""));
	}

	/**
	 * The code indexes the table, so it must be 0 to 511. Adding a name again points it at the new
	 * code; the old code keeps the name text but is no longer found through it.
	 */
	public void addKey(String name, int code)
	{
		KeyState key = _map.get(code);
		key.name = name;
		_lookup.put(name, key);
	}

	public void update()
	{
		for (int i = 0; i < _map.size; i++)
		{
			KeyState key = _map.get(i);
			// last is the state at the previous update, so a 2 or -1 is aged only after it has
			// lasted one full step. A press sets 2, the next update keeps 2 and records last = 2,
			// and the update after that turns it into 1.
			if (key.last == -1 && key.current == -1)
				key.current = 0;
			else if (key.last == 2 && key.current == 2) key.current = 1;
			key.last = key.current;
		}
	}

	/** Every key up. */
	public void reset()
	{
		for (int i = 0; i < _map.size; i++)
			_map.get(i).current = _map.get(i).last = 0;
	}

	public boolean pressed(String name)
	{
		KeyState key = _lookup.get(name);
		// An unknown name reads as not pressed.
		return key != null && key.current > 0;
	}

	public boolean justPressed(String name)
	{
		KeyState key = _lookup.get(name);
		return key != null && key.current == 2;
	}

	public boolean justReleased(String name)
	{
		KeyState key = _lookup.get(name);
		return key != null && key.current == -1;
	}

	public boolean pressed(int code)
	{
		return _map.get(code).current > 0;
	}

	public boolean justPressed(int code)
	{
		return _map.get(code).current == 2;
	}

	public boolean justReleased(int code)
	{
		return _map.get(code).current == -1;
	}

	/** Whether any named key is down. */
	public boolean any()
	{
		for (KeyState key : _lookup.values())
			if (key.current > 0) return true;
		return false;
	}

	public void destroy()
	{
		_map.clear();
		// With the name index empty, name queries answer false from then on.
		_lookup.clear();
	}
}
