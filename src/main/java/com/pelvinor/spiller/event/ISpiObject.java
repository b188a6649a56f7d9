/*
 * SpiTile's callback field holds one of these, called with the tile first and the other object
 * second.
 */
package com.pelvinor.spiller.event;

import com.pelvinor.spiller.SpiObject;

/**
 * Overlap callback: returns whether the two objects count as overlapping.
 */
public interface ISpiObject
{
	boolean callback(SpiObject object1, SpiObject object2);
}
