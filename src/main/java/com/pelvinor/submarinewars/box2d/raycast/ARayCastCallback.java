/*
 * Gives every ray callback a reusable result holder and the caster ID it filters on. update()
 * copies a hit but leaves hasValue for the subclass to set, so hasValue alone tells whether any
 * hit was kept.
 */
package com.pelvinor.submarinewars.box2d.raycast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Base of the ray cast callbacks: the subclasses keep their chosen hit in result. ID is the
 * caster's id, reset() clears the result before a new cast.
 */
public abstract class ARayCastCallback implements RayCastCallback {
	public int ID;
	public final RayCastResult result = new RayCastResult();

	/**
	 * Hit of a cast. fraction is 1 (the whole ray) until a hit is kept; start and end are the
	 * ray's points, set by the caster.
	 */
	public static class RayCastResult {
		public boolean hasValue;
		public Fixture fixture;
		public float fraction = 1f;
		public final Vector2 point = new Vector2();
		public final Vector2 normal = new Vector2();
		public final Vector2 start = new Vector2();
		public final Vector2 end = new Vector2();

		/**
		 * keeps a hit; Box2D reuses the point and normal vectors, so they are copied
		 */
		public void update(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			this.fixture = fixture;
			this.point.set(point);
			this.normal.set(normal);
			this.fraction = fraction;
		}
	}

	/**
	 * clears the result
	 */
	public void reset() {
		result.hasValue = false;
		result.fixture = null;
		result.fraction = 1f;
		result.point.setZero();
		result.normal.setZero();
		// start and end are cleared too, so they must be set again for each cast.
		result.start.setZero();
		result.end.setZero();
	}
}
