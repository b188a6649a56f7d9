/*
 * A callback with no arguments and no result, for code run on demand.
 */
package com.pelvinor.spiller.event;

public interface ISpiButton
{
	void callback();
}
