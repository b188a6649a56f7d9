/*
 * Event carrying the outcome of a purchase: its type, the product id and an error message.
 */
package com.pelvinor.spiller.plugin.inapp.events;

import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaPurchaseEvent extends Event {
	
	/** Purchased product */
	public String productId;
	/** Error message returned by the request */
	public String errorMessage;
	
	public OuyaPurchaseEvent(final String type, final String productId, final String errorMessage) {
		super(type);
		// The product id is kept in both forms, failure included.
		this.productId = productId;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Success form: errorMessage is left null.
	 */
	public OuyaPurchaseEvent(final String type, final String productId) {
		this(type, productId, null);
	}

}
