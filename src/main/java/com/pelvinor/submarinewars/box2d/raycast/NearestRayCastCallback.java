/*
 * Box2D may report fixtures in any order. By comparing fractions and clipping the ray at each kept
 * hit, the callback ends up holding the nearest fixture the caster does not own. Because new hits
 * are compared against the stored fraction, reset() must run before each cast.
 */
package com.pelvinor.submarinewars.box2d.raycast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.pelvinor.submarinewars.box2d.Box2DInfo;

/**
 * Keeps the hit with the smallest fraction. Fixtures of bodies whose Box2DInfo carries the
 * caster's ID (its submarine, torpedoes and mines) are passed through.
 */
public class NearestRayCastCallback extends ARayCastCallback {
	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		Object userData = fixture.getBody().getUserData();
		if (userData instanceof Box2DInfo && ((Box2DInfo)userData).ID == ID) {
			// -1 filters the fixture out and the cast goes on.
			return -1f;
		}
		// Example: hits reported at 0.8 and then 0.3 keep 0.3, and a fixture at 0.5 is not
		// reported after that.
		if ((!result.hasValue) || (fraction < result.fraction)) {
			result.update(fixture, point, normal, fraction);
			result.hasValue = true;
		}
		// Returning the fraction clips the ray there, so only nearer fixtures are reported next.
		return fraction;
	}
}
