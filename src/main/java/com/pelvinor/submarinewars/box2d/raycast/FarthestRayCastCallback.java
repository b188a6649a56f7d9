/*
 * Box2D ray-cast callback that keeps the hit with the largest fraction, which is the hit farthest
 * along the ray.
 */
package com.pelvinor.submarinewars.box2d.raycast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FarthestRayCastCallback extends ARayCastCallback {
	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		if((!result.hasValue) || (fraction > result.fraction)) {
			result.update(fixture, point, normal, fraction);
			result.hasValue = true;
		}
		// Returning 1 leaves the ray unclipped, so every fixture on it is still reported.
		return 1f;
	}
}
