/*
 * Exposes a registration id in three forms (Object, byte array and string), plus an Event subclass
 * that carries such an id under the APP_REGISTERED_EVENT type string.
 */
package com.pelvinor.spiller.plugin.api;

import com.pelvinor.spiller.system.flash.event.Event;

public interface SpiPNManager {
	/*
	 * AppRegisteredEvent
	 */
	public static final String APP_REGISTERED_EVENT = "APP_REGISTERED_EVENT";
	
	public class AppRegisteredEvent extends Event
	{
		public String regId;
		public AppRegisteredEvent(String regId)
		{
			super(SpiPNManager.APP_REGISTERED_EVENT);
			this.regId = regId;
		}
	}
	
	public Object getRegisterId();
	public byte [] getRegisterIdAsByteArray();
	public String getRegisterIdAsString();
}
