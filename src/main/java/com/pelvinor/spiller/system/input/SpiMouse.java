/*
 * Treats each touch pointer index as a key code in the inherited table. update() polls libGDX for
 * every pointer, turns a new touch into 2 and a lifted one into -1, and lets the base update age
 * the states before the stage hears of any release.
 */
package com.pelvinor.spiller.system.input;

import com.badlogic.gdx.Gdx;
import com.pelvinor.spiller.SpiCamera;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.system.flash.event.Event;

/**
 * Mouse and touch (SpiG.mouse): one state per pointer index, read from libGDX each step. A release
 * dispatches "onMouseUp" on the stage.
 */
public class SpiMouse extends SpiInput
{
	/** The highest pointer index that is down or was just released. */
	public int			activePointers;

	private final Event	_mouseUp	= new Event("onMouseUp");

	/** Touch is always there to point with. */
	public boolean getVisible()
	{
		return true;
	}

	/** The pointer's position in the camera's world, in game pixels. */
	public void getWorldPosition(int pointer, SpiCamera camera, SpiPoint point)
	{
		// Screen pixels scale to game pixels, then shift by the camera's position and scroll. On a
		// 1920-wide screen with a 480-wide game, x 960 gives 240, and with camera.x 0 and scroll.x
		// 100 the result is 340.
		point.x = Gdx.input.getX(pointer) * SpiG.width / (float) Gdx.graphics.getWidth() - camera.x + camera.scroll.x;
		point.y = Gdx.input.getY(pointer) * SpiG.height / (float) Gdx.graphics.getHeight() - camera.y + camera.scroll.y;
	}

	@Override
	public void update()
	{
		boolean released = false;
		activePointers = 0;
		for (int i = 0; i < Gdx.input.getMaxPointers(); i++)
		{
			KeyState pointer = _map.get(i);
			boolean down = Gdx.input.isTouched(i);
			if (down && pointer.current <= 0)
				pointer.current = 2;
			else if (!down && pointer.current > 0)
			{
				pointer.current = -1;
				released = true;
			}
			// This is set before aging, so a pointer released this step still counts; if no
			// pointer is active it stays 0.
			if (pointer.current != 0) activePointers = i;
		}
		super.update();
		// Sent after aging, so listeners still see the pointer as just released.
		if (released) SpiG.getStage().dispatchEvent(_mouseUp);
	}
}
