/*
 * Carries only a type string, which the stage uses to pick listeners.
 */
package com.pelvinor.spiller.system.flash.event;

/**
 * An event dispatched on the stage to the listeners of its type.
 */
public class Event
{
	public String	type;

	public Event(String type)
	{
		this.type = type;
	}
}
