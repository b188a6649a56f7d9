/*
 * Signals whether publishing a module succeeded or failed. The event holds the module and an error
 * message, which is null when the two-argument constructor is used.
 */
package com.pelvinor.spiller.plugin.ccontent.events;

import com.pelvinor.spiller.plugin.ccontent.SpiModule;
import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaPublishModuleEvent extends Event {
	
	public static final String PUBLISH_MODULE_SUCCESS = "OuyaPublichModuleEventSuccess";
	public static final String PUBLISH_MODULE_FAIL = "OuyaPublichModuleEventFail";

    /** Resulted module */
	public SpiModule module;
	/** Error message returned by the request */
	public String errorReason;
	
	public OuyaPublishModuleEvent(final String type, final SpiModule module, final String errorReason) {
		super(type);
		this.module = module;
		this.errorReason = errorReason;
	}
	
	/**
	 * Passes a null error reason on, so listeners must not assume errorReason is set for either
	 * type string.
	 */
	public OuyaPublishModuleEvent(final String type, SpiModule module) {
		this(type, module, null);
	}

}
