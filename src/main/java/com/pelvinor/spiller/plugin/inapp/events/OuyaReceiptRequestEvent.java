/*
 * Event carrying the outcome of a receipt request: its type and an error message.
 */
package com.pelvinor.spiller.plugin.inapp.events;

import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaReceiptRequestEvent extends Event {
	
	/** Error message returned by the request */
	public String errorMessage;
	
	public OuyaReceiptRequestEvent(final String type, final String errorMessage) {
		super(type);
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Success form: errorMessage is left null.
	 */
	public OuyaReceiptRequestEvent(final String type) {
		this(type, null);
	}

}
