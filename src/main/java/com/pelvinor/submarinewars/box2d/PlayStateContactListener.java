package com.pelvinor.submarinewars.box2d;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Box2D passes fixtures in either order, so every rule is checked both ways round. The listener
 * only sets command, because bodies cannot be destroyed during a callback.
 */
public class PlayStateContactListener implements ContactListener {
	@Override
	public void beginContact(Contact contact)
	{
		if (contact.getFixtureA() != null && contact.getFixtureB() != null)
		{
			// Every body with a fixture must carry a Box2DInfo, or the field reads below throw.
			Box2DInfo dataA = (Box2DInfo)contact.getFixtureA().getBody().getUserData();
			Box2DInfo dataB = (Box2DInfo)contact.getFixtureB().getBody().getUserData();
			
			if (dataA.objectId == 2 && dataB.objectId == 3)
			{
				dataB.command = "remove";
			}
			if (dataB.objectId == 2 && dataA.objectId == 3)
			{
				dataA.command = "remove";
			}
			// Both objects are removed when 4 meets 3, and also when 3 meets 3.
			if (dataA.objectId == 4 && dataB.objectId == 3)
			{
				dataB.command = "remove";
				dataA.command = "remove";
			}
			if (dataB.objectId == 4 && dataA.objectId == 3)
			{
				dataA.command = "remove";
				dataB.command = "remove";
			}
			if (dataA.objectId == 3 && dataB.objectId == 3)
			{
				dataB.command = "remove";
				dataA.command = "remove";
			}
			// The 3 is removed, but damage applies only when the IDs differ. For 1 vs 4 the damage
			// is 40.
			if (dataA.objectId == 1 && dataB.objectId == 3)
			{
				dataB.command = "remove";
				
				if (dataA.ID != dataB.ID)
					dataA.getSprite().hurt(30f);
			}
			if (dataB.objectId == 1 && dataA.objectId == 3)
			{
				dataA.command = "remove";
			
				if (dataA.ID != dataB.ID)
					dataB.getSprite().hurt(30f);
			}
			// This pair only deals damage; neither body is removed.
			if (dataA.objectId == 1 && dataB.objectId == 2)
			{
				dataA.getSprite().hurt(5f);
			}
			if (dataB.objectId == 1 && dataA.objectId == 2)
			{
				dataB.getSprite().hurt(5f);
			}
			
			if (dataA.objectId == 1 && dataB.objectId == 4)
			{
				dataB.command = "remove";
				
				if (dataA.ID != dataB.ID)
					dataA.getSprite().hurt(40f);
			}
			if (dataB.objectId == 1 && dataA.objectId == 4)
			{
				dataA.command = "remove";
			
				if (dataA.ID != dataB.ID)
					dataB.getSprite().hurt(40f);
			}
		}
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		if (contact.getFixtureA() != null && contact.getFixtureB() == null) {
			
		}
	}
	
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {}
	
	@Override
	public void endContact(Contact contact) {}
}
