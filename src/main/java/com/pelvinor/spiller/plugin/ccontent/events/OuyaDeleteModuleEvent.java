/*
 * Carries the outcome of deleting a module as an event. The type string marks success or failure,
 * and the event holds the module and an error message that may be null.
 */
package com.pelvinor.spiller.plugin.ccontent.events;

import com.pelvinor.spiller.plugin.ccontent.SpiModule;
import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaDeleteModuleEvent extends Event {
	
	public static final String DELETE_MODULE_SUCCESS = "OuyaDeleteModuleEventSuccess";
	public static final String DELETE_MODULE__FAILED = "OuyaDeleteModuleEventFailed";

    /** Resulted module */
	public SpiModule module;
	/** Error message returned by the request */
	public String errorReason;
	
	public OuyaDeleteModuleEvent(final String type, final SpiModule module, final String errorReason) {
		super(type);
		this.module = module;
		this.errorReason = errorReason;
	}
	
	/**
	 * Passes a null error reason on, so listeners reading errorReason from an event built here
	 * must allow for null.
	 */
	public OuyaDeleteModuleEvent(final String type, SpiModule module) {
		this(type, module, null);
	}

}
