/*
 * Root of every object the game updates and draws: SpiGroup checks exists and active before
 * running preUpdate, update and postUpdate on a member, and exists and visible before drawing it.
 * kill() clears exists, so a killed object drops out of both.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.utils.Array;

/**
 * Base of everything a state holds. A group updates a member only while it exists and is active,
 * and draws it only while it exists and is visible.
 */
public class SpiBasic
{
	/** Counts the objects drawn; drawing code adds one per object. */
	public static int			VISIBLECOUNT;

	public int					ID		= -1;
	public boolean				exists	= true;
	public boolean				alive	= true;
	public boolean				active	= true;
	public boolean				visible	= true;
	/** The cameras this object draws to; null means all of SpiG.cameras. */
	public Array<SpiCamera>		cameras;
	public boolean				ignoreDrawDebug;

	public void preUpdate()
	{
	}

	public void update()
	{
	}

	public void postUpdate()
	{
	}

	public void draw()
	{
	}

	public void drawDebug(SpiCamera camera)
	{
	}

	public void kill()
	{
		// The object stays in its group's members; only the cleared flags stop the group from
		// updating and drawing it.
		alive = false;
		exists = false;
	}

	public void destroy()
	{
	}
}
