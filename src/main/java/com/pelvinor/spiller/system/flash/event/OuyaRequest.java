/*
 * Adds a controller field to the plain event; the constructor leaves it null for the sender to
 * fill in.
 */
package com.pelvinor.spiller.system.flash.event;

import com.badlogic.gdx.controllers.Controller;

/**
 * A request from the OUYA platform, such as "exitRequestedOuya" or "pauseRequestedOuya"; controller
 * is the pad that asked, when one did.
 */
public class OuyaRequest extends Event
{
	public Controller	controller;

	public OuyaRequest(String type)
	{
		super(type);
	}
}
