/*
 * Checks the match rules on the game's own objects. Collisions are fed straight into a
 * PlayStateContactListener through hand-built Contacts, and game over is forced with hurt. Sonar
 * and ray casting are read from Submarine fields and the dark overlay's private state. match()
 * starts a PlayState of a given mode without going through the menus, and ConsoleHost frames then
 * let removals, cooldowns and the game-over panel take effect.
 */
package com.pelvinor.submarinewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiBasic;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.gl.SpiSpriteHelper;
import com.pelvinor.submarinewars.box2d.Box2DEntity;
import com.pelvinor.submarinewars.box2d.Box2DInfo;
import com.pelvinor.submarinewars.box2d.Box2DManager;
import com.pelvinor.submarinewars.box2d.PlayStateContactListener;
import com.pelvinor.submarinewars.box2d.raycast.RayCastHitInfo;
import com.pelvinor.submarinewars.entities.HUD;
import com.pelvinor.submarinewars.entities.HUDPlayer;
import com.pelvinor.submarinewars.entities.Level;
import com.pelvinor.submarinewars.entities.Mine;
import com.pelvinor.submarinewars.entities.Submarine;
import com.pelvinor.submarinewars.entities.Torpedo;
import com.pelvinor.submarinewars.states.PlayState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The match's rules, driven on the game's own objects inside a launched app. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * A separate listener; the contacts below are handed to it directly instead of through a
	 * physics step.
	 */
	private final PlayStateContactListener _listener = new PlayStateContactListener();

	@Test
	public void contactsDamageAndRemoveBothWaysRound() throws Exception {
		ConsoleHost host = match(1);
		Submarine one = Registry.players.get(0), two = Registry.players.get(1);
		Box2DEntity wall = (Box2DEntity) member(Level.class).members.get(1);
		// Fifteen projectiles, each created at its own position. The number passed in is the
		// submarine that owns the torpedo or mine.
		Box2DEntity[] removed = { torpedo(2), torpedo(1), torpedo(1), torpedo(2), mine(2), mine(1), mine(1), torpedo(1), torpedo(2),
				torpedo(1), mine(2), torpedo(2), mine(1), torpedo(1), torpedo(2) };
		// Each submarine: another's torpedo (30), its own torpedo (0), another's mine (40), its own mine (0), a wall twice (5,
		// then immune), each pair once each way round.
		contact(removed[0], one);
		contact(two, removed[1]);
		contact(removed[2], one);
		contact(two, removed[3]);
		contact(one, removed[4]);
		contact(removed[5], two);
		contact(removed[6], one);
		contact(one, wall);
		contact(wall, two);
		contact(wall, one);
		contact(two, wall);
		// Each sub ends at 100 - 30 - 40 - 5 = 25, because its own weapons and the second wall hit
		// cost nothing.
		assertEquals(25, one.health, 0);
		assertEquals(25, two.health, 0);
		// Torpedo and wall, mine and torpedo (each way round), torpedo and torpedo: the torpedoes and mines go.
		contact(wall, removed[7]);
		contact(removed[8], wall);
		contact(removed[10], removed[9]);
		contact(removed[11], removed[12]);
		contact(removed[13], removed[14]);
		// Every projectile is marked with the remove command, while the subs and the wall keep an
		// empty command.
		String commands = "";
		for (Box2DEntity entity : removed)
			commands += info(entity).command;
		assertEquals("remove".repeat(removed.length), commands);
		assertEquals("", info(one).command + info(two).command + info(wall).command);
		// Two frames carry out the removals: the entities are dead and their bodies are gone from
		// the world.
		host.frames(2);
		Array<Body> bodies = new Array<Body>();
		Registry.box2dManager.getWorld().getBodies(bodies);
		for (Box2DEntity entity : removed)
			assertFalse(entity.alive || bodies.contains(entity.getBody(), true));
		// The HUD strips start at x 0 in the atlas: health 25 shows frame 2, sonar 100 frame 10.
		HUDPlayer hud = (HUDPlayer) member(HUD.class).members.first();
		assertEquals(2 * 64, ((SpiSprite) field(hud, "_healthBar")).getPixels().getRegionX());
		assertEquals(10 * 48, ((SpiSprite) field(hud, "_sonarBar")).getPixels().getRegionX());
		// After 30 more frames the wall still does no damage. By 62 frames in all it hurts again:
		// 25 - 5 = 20.
		host.frames(30);
		contact(one, wall);
		assertEquals(25, one.health, 0);
		host.frames(32);
		contact(one, wall);
		assertEquals(20, one.health, 0);
		// 20 more damage kills player 1, and the next frame shows player 2 as the winner.
		one.hurt(20);
		host.frame();
		assertFalse(one.alive);
		assertTrue(host.screen().contains("\"Player 2 wins!\""));
	}

	/**
	 * Counts the torpedoes and mines made so far, so each new one is placed 25 higher in y than
	 * the one before.
	 */
	private int _placed;

	private Torpedo torpedo(int owner) {
		// Torpedoes go at x 600 and mines at x 700, so no two created projectiles share a
		// position.
		return new Torpedo(600, 150 + 25 * _placed++, owner, 4096);
	}

	private Mine mine(int owner) {
		return new Mine(700, 150 + 25 * _placed++, owner);
	}

	@Test
	public void gameOverByTeamsAndWithNobodyAlive() {
		ConsoleHost host = match(3);
		Array<Submarine> players = Registry.players;
		// Mode 3 puts players 1 and 3 on team 1 and players 2 and 4 on team 2.
		assertEquals("1212", "" + players.get(0).teamId + players.get(1).teamId + players.get(2).teamId + players.get(3).teamId);
		// With one member of each team down there is no winner yet.
		players.get(0).hurt(100);
		players.get(1).hurt(100);
		host.frame();
		assertFalse(host.screen().contains("wins!"));
		players.get(3).hurt(100);
		host.frame();
		assertTrue(host.screen().contains("\"Team 1 wins!\""));
		// The team's win is counted in the first slot of wins.
		assertEquals("1000", "" + Registry.wins[0] + Registry.wins[1] + Registry.wins[2] + Registry.wins[3]);
		// A rematch in mode 3 and a match in mode 1 where every sub dies at once still show a wins
		// line but add nothing to any slot.
		for (int mode : new int[] { 3, 1 }) {
			match(host, mode);
			for (Submarine sub : Registry.players)
				sub.hurt(100);
			host.frame();
			assertTrue(host.screen().contains(" wins!"));
			assertEquals("1000", "" + Registry.wins[0] + Registry.wins[1] + Registry.wins[2] + Registry.wins[3]);
		}
	}

	@Test
	public void sonarEnergyAndCooldowns() {
		ConsoleHost host = match(1);
		Submarine sub = Registry.players.get(0);
		// A second press 10 frames after the first is held back by the cooldown, leaving the
		// energy above 93.
		host.press("ALT_RIGHT");
		host.frames(10);
		host.press("ALT_RIGHT");
		assertTrue("energy " + sub.sonarEnergy, sub.sonarEnergy > 93);
		// A press 18 frames later goes through and leaves the energy between 90 and 96.5.
		host.frames(18);
		host.press("ALT_RIGHT");
		assertTrue("energy " + sub.sonarEnergy, sub.sonarEnergy > 90 && sub.sonarEnergy < 96.5f);
		host.frames(31);
		// At 5.5 the ALT_RIGHT sonar is refused, and at 19.5 the M sonar is, so the energy only
		// rises by about 2/6 over each press.
		sub.sonarEnergy = 5.5f;
		host.press("ALT_RIGHT");
		assertEquals(5.5f + 2 / 6f, sub.sonarEnergy, 0.3f);
		sub.sonarEnergy = 19.5f;
		host.press("M");
		assertEquals(19.5f + 2 / 6f, sub.sonarEnergy, 0.3f);
		// At 21 the M sonar starts. The ALT_RIGHT press after it leaves the energy near 21 + 1/6 -
		// 3/2.
		sub.sonarEnergy = 21;
		host.press("M");
		host.press("ALT_RIGHT");
		assertEquals(21 + 1 / 6f - 3 / 2f, sub.sonarEnergy, 0.3f);
		// 50 frames drain the energy to between 0 and 5; 30 more frames regain over 3.
		host.frames(50);
		float drained = sub.sonarEnergy;
		assertTrue("energy " + drained, drained > 0 && drained < 5);
		host.frames(30);
		assertTrue(sub.sonarEnergy > drained + 3);
	}

	@Test
	public void rayReflectsOpensHolesAndStopsAfter25Bounces() throws Exception {
		ConsoleHost host = match(1);
		// A separate manager holding two walls whose facing sides lie at y 4 and 6: centres at
		// 3.75 and 6.25, each with a half-height of 0.25.
		Box2DManager manager = new Box2DManager();
		wall(manager, 20, 3.75f);
		wall(manager, 20, 6.25f);
		// The overlay's hit list and drawing helper, which the assertions show are filled by this
		// manager's rayCast.
		Array<RayCastHitInfo> hits = field(Registry.darkOverlay, "_rayCastHitArray");
		SpiSpriteHelper helper = field(Registry.darkOverlay, "_helper");
		manager.rayCast(new Vector2(10, 5), new Vector2(12, 3), 1, 0);
		assertEquals(2, hits.size);
		RayCastHitInfo in = hits.get(0), out = hits.get(1);
		// The ray from (10, 5) heading down and right meets the lower wall's top at (11, 4) and
		// reflects up to (12, 5).
		assertEquals("10.0 5.0 11.0 4.0 11.0 4.0 12.0 5.0", String.format("%.1f %.1f %.1f %.1f %.1f %.1f %.1f %.1f", in.x1, in.y1, in.x2, in.y2, out.x1, out.y1, out.x2, out.y2));
		// Along the ray the overlay has alpha 0, while 20 pixels further along x it stays fully
		// opaque.
		assertEquals(0, alpha(helper, 352 + 20, 128));
		assertEquals(0xff, alpha(helper, 352 + 40, 128));
		// After 62 frames the hit list is empty and the hole is closed again.
		host.frames(62);
		assertEquals(0, hits.size);
		assertEquals(0xff, alpha(helper, 352 + 20, 128));
		// A steep ray between the walls keeps bouncing and stops at 25 hits.
		manager.rayCast(new Vector2(10, 5), new Vector2(11, -95), 1, 0);
		assertEquals(25, hits.size);
	}

	/**
	 * The alpha is the low byte of the helper's pixel at the projected point.
	 */
	private static int alpha(SpiSpriteHelper helper, float x, float y) {
		SpiPoint point = helper.project(x, y);
		return helper.getPixel(point) & 0xff;
	}

	/** A static box 30 units wide and half a unit high around (x, y), as a level wall. */
	private static void wall(Box2DManager manager, float x, float y) {
		BodyDef def = new BodyDef();
		def.position.set(x, y);
		Body body = manager.getWorld().createBody(def);
		PolygonShape box = new PolygonShape();
		box.setAsBox(15, 0.25f);
		body.createFixture(box, 0);
		// The wall is tagged with id 0 and type 2, the same tags RayCastTest gives its level
		// block.
		body.setUserData(new Box2DInfo(0, 2, "", body, new Vector2(), null));
	}

	static ConsoleHost match(int mode) {
		ConsoleHost host = MatchTest.menu();
		match(host, mode);
		return host;
	}

	/** Starts a match of the mode directly, as the tutorial does. */
	private static void match(ConsoleHost host, int mode) {
		Registry.currentGameMode = mode;
		SpiG.switchState(new PlayState());
		// One frame runs so the switched-in match is in place before the test goes on.
		host.frame();
	}

	/**
	 * Returns the current state's first member of the given group type, or null when there is
	 * none.
	 */
	private static <T extends SpiGroup> T member(Class<T> type) {
		for (SpiBasic basic : SpiG.getState().members)
			if (type.isInstance(basic))
				return type.cast(basic);
		return null;
	}

	private void contact(Box2DEntity a, Box2DEntity b) {
		// Only each body's first fixture is handed over. The order of a and b is kept, so both
		// orders can be tried.
		final Fixture fixtureA = a.getBody().getFixtureList().first(), fixtureB = b.getBody().getFixtureList().first();
		// A Contact on the bodies' world whose only overridden methods return the two given
		// fixtures.
		_listener.beginContact(new Contact(a.getBody().getWorld(), 0) {
			@Override
			public Fixture getFixtureA() {
				return fixtureA;
			}

			@Override
			public Fixture getFixtureB() {
				return fixtureB;
			}
		});
	}

	private static Box2DInfo info(Box2DEntity entity) {
		// The Box2DInfo stored as the body's user data; its command field is where removal is
		// marked.
		return (Box2DInfo) entity.getBody().getUserData();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// Only fields declared on the object's own class are found, unlike MenuTest's field, which
		// also searches superclasses.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
