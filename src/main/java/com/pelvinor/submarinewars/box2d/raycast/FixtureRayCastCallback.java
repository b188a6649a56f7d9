/*
 * Box2D ray-cast callback that records a hit only on the fixture held in the public field and
 * ignores all others.
 */
package com.pelvinor.submarinewars.box2d.raycast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FixtureRayCastCallback extends ARayCastCallback {
	
	public Fixture fixture;

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		// The local result is the value handed back to Box2D, while this.result is the inherited
		// hit record.
		float result = 1f;
		if(fixture.equals(this.fixture)) {
			this.result.update(fixture, point, normal, fraction);
			this.result.hasValue = true;
			// Returning 0 ends the ray cast at the target's hit. Returning 1 lets the ray go on
			// past other fixtures.
			result = 0f;
		}
		return result;
	}
	
}
