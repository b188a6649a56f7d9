/*
 * Forwards the step to its members in list order: update() runs preUpdate, update and postUpdate
 * on each member that exists and is active, draw() draws each member that exists and is visible,
 * and destroy() destroys every member, then empties the list.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.utils.Array;

/**
 * Holds members in order: the add order is the update and the draw order.
 */
public class SpiGroup extends SpiBasic
{
	public Array<SpiBasic>	members	= new Array<SpiBasic>();

	public void add(SpiBasic basic)
	{
		members.add(basic);
	}

	public void remove(SpiBasic basic)
	{
		// Matches by identity, not equals(), and removes only the first occurrence.
		members.removeValue(basic, true);
	}

	@Override
	public void update()
	{
		// Indexed, so members added during the update are updated in the same pass.
		for (int i = 0; i < members.size; i++)
		{
			SpiBasic basic = members.get(i);
			if (basic.exists && basic.active)
			{
				basic.preUpdate();
				basic.update();
				basic.postUpdate();
			}
		}
	}

	@Override
	public void draw()
	{
		for (int i = 0; i < members.size; i++)
		{
			SpiBasic basic = members.get(i);
			if (basic.exists && basic.visible) basic.draw();
		}
	}

	@Override
	public void destroy()
	{
		for (int i = 0; i < members.size; i++)
			members.get(i).destroy();
		members.clear();
	}
}
