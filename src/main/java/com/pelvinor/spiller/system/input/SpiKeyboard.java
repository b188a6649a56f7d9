/*
 * Registers named keys for the arrows, space, escape, two digits, BACK and a set of letters. It
 * then installs a libGDX input processor that writes each key event straight into the shared state
 * table and leaves the aging to update().
 */
package com.pelvinor.spiller.system.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

/**
 * The keyboard (SpiG.keys), fed by libGDX's key events, which arrive before each step. A key
 * already down when the keys are reset counts for nothing until pressed again.
 */
public class SpiKeyboard extends SpiInput
{
	public SpiKeyboard()
	{
		addKey("LEFT", Keys.LEFT);
		addKey("RIGHT", Keys.RIGHT);
		addKey("UP", Keys.UP);
		addKey("DOWN", Keys.DOWN);
		addKey("SPACE", Keys.SPACE);
		addKey("ESCAPE", Keys.ESCAPE);
		addKey("ONE", Keys.NUM_1);
		addKey("TWO", Keys.NUM_2);
		addKey("ALT_RIGHT", Keys.ALT_RIGHT);
		addKey("BACK", Keys.BACK);
		for (String letter : new String[] { "A", "B", "D", "F", "G", "H", "I", "J", "K", "L", "M", "O", "P", "R", "S", "T", "W", "X" })
			addKey(letter, Keys.valueOf(letter));
		// BACK is a game key: the activity does not close on it.
		Gdx.input.setCatchKey(Keys.BACK, true);
		Gdx.input.setInputProcessor(new InputAdapter()
		{
			@Override
			public boolean keyDown(int keycode)
			{
				KeyState key = _map.get(keycode);
				// A repeat of a key held down is no new press.
				key.current = (key.current > 0) ? 1 : 2;
				// The event is reported as handled only for codes that were given a name.
				return key.name.length() != 0;
			}

			@Override
			public boolean keyUp(int keycode)
			{
				KeyState key = _map.get(keycode);
				// Releasing a key that was not down here leaves it at 0 rather than a
				// just-released -1.
				key.current = (key.current > 0) ? -1 : 0;
				return key.name.length() != 0;
			}
		});
	}
}
