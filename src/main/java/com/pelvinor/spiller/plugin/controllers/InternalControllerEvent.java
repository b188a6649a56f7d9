/*
 * Package-private event that carries a raw libGDX Controller on connect or disconnect. Its type
 * strings differ from those in ControllerEvent, so the two kinds are told apart by type.
 */
package com.pelvinor.spiller.plugin.controllers;

import com.badlogic.gdx.controllers.Controller;
import com.pelvinor.spiller.system.flash.event.Event;

class InternalControllerEvent extends Event {
	
	public static final String CONTROLLER_CONNECTED = "onInternalControllerConnected";
	public static final String CONTROLLER_DISCONNECTED = "onInternalControllerDisconnected";

    /** Controller */
	public Controller controller;

	public InternalControllerEvent(final String type, final Controller controller) {
		super(type);
		this.controller = controller;
	}

}
