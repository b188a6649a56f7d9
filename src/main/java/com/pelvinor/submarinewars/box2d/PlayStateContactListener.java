/*
 * Handles Box2D contacts at their start. It reads the Box2DInfo on both bodies, flags torpedoes
 * and mines for removal through their command field, and hurts submarines through their sprites.
 * Each rule is checked in both fixture orders, A/B and B/A. Bodies are only flagged here;
 * Box2DManager destroys them later, once the world is unlocked.
 */
package com.pelvinor.submarinewars.box2d;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.pelvinor.submarinewars.Constants;

public class PlayStateContactListener implements ContactListener {
	@Override
	public void beginContact(Contact contact)
	{
		if (contact.getFixtureA() != null && contact.getFixtureB() != null)
		{
			// Every body that can touch another must carry a Box2DInfo; otherwise dataA or dataB
			// is null and reading objectId throws.
			Box2DInfo dataA = (Box2DInfo)contact.getFixtureA().getBody().getUserData();
			Box2DInfo dataB = (Box2DInfo)contact.getFixtureB().getBody().getUserData();
			
			// On contact with objectId 2, only the torpedo is flagged, and the other body is left
			// unchanged.
			if (dataA.objectId == 2 && dataB.objectId == Constants.TORPEDO)
			{
				dataB.command = Constants.REMOVE_BODY;
			}
			if (dataB.objectId == 2 && dataA.objectId == Constants.TORPEDO)
			{
				dataA.command = Constants.REMOVE_BODY;
			}
			// Both objects are removed when a mine meets a torpedo, and also when two torpedoes meet.
			if (dataA.objectId == Constants.MINE && dataB.objectId == Constants.TORPEDO)
			{
				dataB.command = Constants.REMOVE_BODY;
				dataA.command = Constants.REMOVE_BODY;
			}
			if (dataB.objectId == Constants.MINE && dataA.objectId == Constants.TORPEDO)
			{
				dataA.command = Constants.REMOVE_BODY;
				dataB.command = Constants.REMOVE_BODY;
			}
			if (dataA.objectId == Constants.TORPEDO && dataB.objectId == Constants.TORPEDO)
			{
				dataB.command = Constants.REMOVE_BODY;
				dataA.command = Constants.REMOVE_BODY;
			}
			// The torpedo is removed, but damage applies only when the IDs differ, as for a mine
			// below.
			if (dataA.objectId == Constants.SUBMARINE && dataB.objectId == Constants.TORPEDO)
			{
				dataB.command = Constants.REMOVE_BODY;
				
				if (dataA.ID != dataB.ID)
					dataA.getSprite().hurt(Constants.TORPEDO_DAMAGE);
			}
			if (dataB.objectId == Constants.SUBMARINE && dataA.objectId == Constants.TORPEDO)
			{
				dataA.command = Constants.REMOVE_BODY;
			
				if (dataA.ID != dataB.ID)
					dataB.getSprite().hurt(Constants.TORPEDO_DAMAGE);
			}
			// Touching objectId 2 hurts the submarine but removes nothing. beginContact fires once
			// when the fixtures start to touch, so staying in contact does no further damage.
			if (dataA.objectId == Constants.SUBMARINE && dataB.objectId == 2)
			{
				dataA.getSprite().hurt(Constants.LEVEL_HIT_DAMAGE);
			}
			if (dataB.objectId == Constants.SUBMARINE && dataA.objectId == 2)
			{
				dataB.getSprite().hurt(Constants.LEVEL_HIT_DAMAGE);
			}
			
			// The mine is flagged in every case, so a submarine touching a mine with the same ID
			// removes it without taking damage.
			if (dataA.objectId == Constants.SUBMARINE && dataB.objectId == Constants.MINE)
			{
				dataB.command = Constants.REMOVE_BODY;
				
				if (dataA.ID != dataB.ID)
					dataA.getSprite().hurt(Constants.MINE_DAMAGE);
			}
			if (dataB.objectId == Constants.SUBMARINE && dataA.objectId == Constants.MINE)
			{
				dataA.command = Constants.REMOVE_BODY;
			
				if (dataA.ID != dataB.ID)
					dataB.getSprite().hurt(Constants.MINE_DAMAGE);
			}
		}
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		if (contact.getFixtureA() != null && contact.getFixtureB() == null) {
			
		}
	}
	
	/**
	 * Impulses and contact ends are ignored; every effect happens when contact begins.
	 */
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {}
	
	@Override
	public void endContact(Contact contact) {}
}
