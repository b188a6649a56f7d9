/*
 * Holds a body description that the plist reader fills in: an anchor and a list of fixture
 * definitions with their pixel polygons. build() converts every polygon from anchor-relative, y-up
 * pixels into body-local world units and creates one fixture per polygon, sharing its fixture's
 * density, friction and filter.
 */
package com.pelvinor.spiller.system.utils.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiRect;

/**
 * One body read from a PhysicsEditor plist. build() places it at the centre of a rect given in
 * pixels, in world units of 32 pixels, with y down as on screen.
 */
public class AbstractBox2dPhysicalObjectModel {
	private static final float WORLD_SCALE = 32f;

	/** anchor point relative to the sprite size, from its bottom-left corner (PhysicsEditor's) **/
	float anchorX = 0.5f;
	float anchorY = 0.5f;
	final Array<FixtureModel> fixtures = new Array<FixtureModel>();

	static class FixtureModel {
		final FixtureDef def = new FixtureDef();
		/** each polygon as x, y pairs in pixels, y up, relative to the anchor point **/
		final Array<float[]> polygons = new Array<float[]>();
	}

	/**
	 * creates the body in the world, centred on the rect, with one fixture per polygon
	 * @param rect position and size in pixels
	 * @param world
	 * @param type
	 * @return
	 */
	public Body build(SpiRect rect, World world, BodyDef.BodyType type) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		// Example: a rect at (64, 32) sized 32 x 64 has its centre at (80, 64) pixels, which is
		// (2.5, 2.0) in world units.
		bodyDef.position.set((rect.x + rect.width / 2) / WORLD_SCALE, (rect.y + rect.height / 2) / WORLD_SCALE);
		Body body = world.createBody(bodyDef);
		// The anchor's offset from the centre, in pixels with y down.
		float anchorOffsetX = (anchorX - 0.5f) * rect.width;
		float anchorOffsetY = (0.5f - anchorY) * rect.height;
		for (int i = 0; i < fixtures.size; i++) {
			FixtureModel fixture = fixtures.get(i);
			for (int j = 0; j < fixture.polygons.size; j++) {
				float[] polygon = fixture.polygons.get(j);
				float[] vertices = new float[polygon.length];
				for (int k = 0; k + 1 < polygon.length; k += 2) {
					vertices[k] = (anchorOffsetX + polygon[k]) / WORLD_SCALE;
					// With the anchor at (0, 0) on that rect the offset is (-16, 32), so vertex
					// (10, 20) becomes (-0.1875, 0.375); y is subtracted because the polygon's y
					// points up.
					vertices[k + 1] = (anchorOffsetY - polygon[k + 1]) / WORLD_SCALE;
				}
				PolygonShape shape = new PolygonShape();
				shape.set(vertices);
				fixture.def.shape = shape;
				body.createFixture(fixture.def);
				// Box2D copies the shape into the new fixture, so the shape is disposed at once;
				// clearing def.shape stops the reused definition pointing at it.
				fixture.def.shape = null;
				shape.dispose();
			}
		}
		return body;
	}
}
