/*
 * Event carrying the outcome of a product request: its type and an error message.
 */
package com.pelvinor.spiller.plugin.inapp.events;

import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaProductRequestEvent extends Event {
	
	/** Error message returned by the request */
	public String errorMessage;
	
	public OuyaProductRequestEvent(final String type, final String errorMessage) {
		super(type);
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Success form: errorMessage is left null.
	 */
	public OuyaProductRequestEvent(final String type) {
		// A null errorMessage marks the success form.
		this(type, null);
	}

}
