/*
 * A group that defines pause-in and pause-out events; getEvent reuses one shared instance,
 * changing only its type, so each call alters the event returned before.
 */
package com.pelvinor.spiller.plugin;

import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.system.flash.event.Event;

public class SpiPause extends SpiGroup
{
	public static class PauseEvent extends Event
	{
		public static final String PAUSE_IN		= "pauseIn";
		public static final String PAUSE_OUT	= "pauseOut";

		private static PauseEvent _event		= new PauseEvent(null);

		public PauseEvent(String type)
		{
			super(type);
		}

		public static PauseEvent getEvent(String type)
		{
			_event.type = type;
			return _event;
		}
	}
}
