/*
 * Reports a module download as an event whose type string marks progress, completion or failure.
 * It carries the module and a whole-number percentage of the download done.
 */
package com.pelvinor.spiller.plugin.ccontent.events;

import com.pelvinor.spiller.plugin.ccontent.SpiModule;
import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaDownloadModuleEvent extends Event {
	
	public static final String DOWNLOAD_MODULE_PROGRESS = "OuyaDownloadModuleEventProgress";
	public static final String DOWNLOAD_MODULE_COMPLETE = "OuyaDownloadModuleEventComplete";
    public static final String DOWNLOAD_MODULE_FAILED = "OuyaDownloadModuleEventFailed";

    /** Resulted module */
	public SpiModule module;
	/** Downloaded percentage */
	public int percentComplete;
	
	public OuyaDownloadModuleEvent(final String type, SpiModule module, int percentComplete) {
		super(type);
		this.module = module;
		this.percentComplete = percentComplete;
	}
	
	/**
	 * Sets percentComplete to 0 whichever of the three type strings is passed, so a complete or
	 * failed event built this way reads as zero percent.
	 */
	public OuyaDownloadModuleEvent(final String type, SpiModule module) {
		this(type, module, 0);
	}
	
}
