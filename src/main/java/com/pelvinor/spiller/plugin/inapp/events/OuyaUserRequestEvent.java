/*
 * Event carrying the outcome of a user request: its type plus the gamer's uuid and name.
 */
package com.pelvinor.spiller.plugin.inapp.events;

import com.pelvinor.spiller.system.flash.event.Event;

public class OuyaUserRequestEvent extends Event {
	
	/** Gamer's uuid */
	public String uuid;
	/** Gamer's name */
	public String username;
	
	public OuyaUserRequestEvent(final String type, final String uuid, final String username) {
		super(type);
		this.uuid = uuid;
		this.username = username;
	}
	
	/**
	 * Failure form: uuid and username are left null.
	 */
	public OuyaUserRequestEvent(final String type) {
		this(type, null, null);
	}

}
