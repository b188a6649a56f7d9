/*
 * Checks the three ray-cast callbacks against a small world built before each test: nearest with a
 * caster ID, farthest, and one limited to a single fixture. Each test casts through World.rayCast
 * and then reads the callback's result for the hit body, point, normal and fraction.
 */
package com.pelvinor.submarinewars.box2d.raycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelvinor.host.ConsoleHost;
import com.pelvinor.submarinewars.box2d.Box2DInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rays from (0, 0) to (10, 0) through three 1 x 1 boxes at x = 2 (submarine 1), 5 (a level
 * block) and 8 (submarine 2), tagged as the game tags its bodies.
 */
@RunWith(RobolectricTestRunner.class)
public class RayCastTest {
	private World world;
	private Body[] bodies = new Body[3];
	private final Vector2 start = new Vector2(0, 0), end = new Vector2(10, 0);

	@Before
	public void buildWorld() {
		// A launch comes first, then a world with no gravity.
		new ConsoleHost();
		world = new World(new Vector2(0, 0), true);
		PolygonShape box = new PolygonShape();
		box.setAsBox(0.5f, 0.5f);
		// Ids 1, 0 and 2 tag the two submarines and the block; the block gets type 2 and the
		// submarines type 1.
		int[] ids = { 1, 0, 2 };
		for (int i = 0; i < 3; i++) {
			BodyDef def = new BodyDef();
			def.position.set(2 + 3 * i, 0);
			bodies[i] = world.createBody(def);
			bodies[i].createFixture(box, 1);
			bodies[i].setUserData(new Box2DInfo(ids[i], i == 1 ? 2 : 1, "", bodies[i], new Vector2(16, 16), null));
		}
		// The shape can be disposed here because Box2D copies it into each fixture when the
		// fixture is created.
		box.dispose();
	}

	@Test
	public void nearestSkipsTheCastersOwnBodies() {
		NearestRayCastCallback ray = new NearestRayCastCallback();
		// With caster ID 1 the first box is skipped. The hit is the block's near face at x 4.5,
		// with the normal pointing along -x and fraction 4.5 / 10 = 0.45.
		ray.ID = 1;
		world.rayCast(ray, start, end);
		assertTrue(ray.result.hasValue);
		assertSame(bodies[1], ray.result.fixture.getBody());
		assertEquals(4.5f, ray.result.point.x, 1e-4f);
		assertEquals(-1, ray.result.normal.x, 1e-4f);
		assertEquals(0.45f, ray.result.fraction, 1e-4f);
		// reset clears the stored hit.
		ray.reset();
		assertFalse(ray.result.hasValue);
	}

	@Test
	public void farthestKeepsTheLastHit() {
		FarthestRayCastCallback ray = new FarthestRayCastCallback();
		// The farthest hit is the last box's near face at x 7.5.
		world.rayCast(ray, start, end);
		assertSame(bodies[2], ray.result.fixture.getBody());
		assertEquals(7.5f, ray.result.point.x, 1e-4f);
	}

	@Test
	public void fixtureHitsOnlyItsFixture() {
		FixtureRayCastCallback ray = new FixtureRayCastCallback();
		ray.fixture = bodies[1].getFixtureList().first();
		// The ray runs backwards from (10, 0). Only the block's fixture counts, so the hit is its
		// right face at 5.5 even though the second submarine is met first.
		world.rayCast(ray, end, start);
		assertSame(ray.fixture, ray.result.fixture);
		assertEquals(5.5f, ray.result.point.x, 1e-4f);
	}
}
