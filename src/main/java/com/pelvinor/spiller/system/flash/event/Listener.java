/*
 * The single callback the stage invokes, synchronously, for each matching event.
 */
package com.pelvinor.spiller.system.flash.event;

public interface Listener
{
	void onEvent(Event event);
}
