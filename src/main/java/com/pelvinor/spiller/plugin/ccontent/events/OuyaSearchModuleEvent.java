/*
 * Returns the outcome of a module search as an event. It carries either a list of modules with a
 * total count or an error message, and each constructor fills only its own fields.
 */
package com.pelvinor.spiller.plugin.ccontent.events;

import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.plugin.ccontent.SpiModule;
import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaSearchModuleEvent extends Event {
	
	public static final String SEARCH_MODULE_RESULT = "OuyaSearchModuleEventResult";
	public static final String SEARCH_MODULE_ERROR = "OuyaSearchModuleEventError";

	/** Resulted modules */
	public Array<SpiModule> modules;
	/** Number of results */
	public int totalResults;
	/** Error message returned by the request */
	public String errorReason;
	
	/**
	 * Leaves errorReason null, since only the result fields are set here.
	 */
	public OuyaSearchModuleEvent(String type, Array<SpiModule> modules, int totalResults) {
		super(type);
		this.modules = modules;
		this.totalResults = totalResults;
	}
	
	/**
	 * Leaves modules null and totalResults at 0, so listeners should check the type before reading
	 * the list.
	 */
	public OuyaSearchModuleEvent(String type, String errorReason) {
		super(type);
		this.errorReason = errorReason;
	}

}
