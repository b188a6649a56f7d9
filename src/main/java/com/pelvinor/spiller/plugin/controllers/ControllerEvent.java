/*
 * Announces that a controller was connected or disconnected, passing along the
 * SpiControllerHandler for it; the type constant tells which of the two happened.
 */
package com.pelvinor.spiller.plugin.controllers;

import com.pelvinor.spiller.system.flash.event.Event;

public class ControllerEvent extends Event {
	
	public static final String CONTROLLER_CONNECTED = "onControllerConnected";
	public static final String CONTROLLER_DISCONNECTED = "onControllerDisconnected";

    /** Controller handler */
	public SpiControllerHandler handler;

	public ControllerEvent(final String type, final SpiControllerHandler handler) {
		super(type);
		this.handler = handler;
	}

}
