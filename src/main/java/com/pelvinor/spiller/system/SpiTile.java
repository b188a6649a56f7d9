/*
 * Holds one tile kind's size, visibility, allowCollisions and overlap settings. The constructor
 * sets only the first four; callback, filter and offset are left for the owner to set.
 */
package com.pelvinor.spiller.system;

import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.event.ISpiObject;

/**
 * One kind of tile of a tilemap. A single SpiTile serves every map cell that holds its index: the
 * tilemap moves it onto a cell just before it tests or reports an overlap there.
 */
public class SpiTile extends SpiObject
{
	/** Called as callback(tile, object) when an object overlaps a cell of this tile. */
	public ISpiObject	callback;
	/** When set, the callback runs only for objects of this class. */
	public Class<?>		filter;
	/** The map cell (row * widthInTiles + column) of the latest callback. */
	public int			mapIndex;
	/** Where the tile's collision box starts within its cell. */
	public SpiPoint		offset	= new SpiPoint();

	public SpiTile(float width, float height, boolean visible, int allowCollisions)
	{
		// Sets the collision size; offset starts at zero and can move the box within the cell.
		this.width = width;
		this.height = height;
		this.visible = visible;
		this.allowCollisions = allowCollisions;
	}

	@Override
	public void destroy()
	{
		// Dropping the callback and filter before super.destroy keeps a destroyed tile from
		// holding on to them.
		callback = null;
		filter = null;
		super.destroy();
	}
}
