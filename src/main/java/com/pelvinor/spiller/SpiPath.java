/*
 * An ordered list of points; SpiTilemap.findPath builds one that runs from start to end.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.utils.Array;

/**
 * A list of points to travel through, in order.
 */
public class SpiPath
{
	public Array<SpiPoint>	nodes	= new Array<SpiPoint>();

	/** Adds the point itself, or with asReference false a copy of it. */
	public void addPoint(SpiPoint point, boolean asReference)
	{
		nodes.add(asReference ? point : new SpiPoint(point.x, point.y));
	}
}
