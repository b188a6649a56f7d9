/*
 * Carries the outcome of saving a module as an event. The type string marks success or failure,
 * and the event holds the module and an error message that may be null.
 */
package com.pelvinor.spiller.plugin.ccontent.events;

import com.pelvinor.spiller.plugin.ccontent.SpiModule;
import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaSaveModuleEvent extends Event {
	
	public static final String SAVE_MODULE_SUCCESS = "OuyaSaveModuleEventSuccess";
	public static final String SAVE_MODULE_FAILED = "OuyaSaveModuleEventFailed";

    /** Resulted module */
	public SpiModule module;
	/** Error message returned by the request */
	public String errorReason;
	
	public OuyaSaveModuleEvent(final String type, final SpiModule module, final String errorReason) {
		super(type);
		this.module = module;
		this.errorReason = errorReason;
	}
	
	/**
	 * Leaves errorReason null, so a listener reading it has to handle null.
	 */
	public OuyaSaveModuleEvent(final String type, SpiModule module) {
		this(type, module, null);
	}

}
