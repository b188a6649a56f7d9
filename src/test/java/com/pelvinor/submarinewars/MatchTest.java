/*
 * Drives the launched game through keys, pads and the activity lifecycle with ConsoleHost, which
 * presses keys, runs frames and returns a text dump of what was drawn. The tests check that dump
 * against Registry and SpiG. Each test starts on the main menu through menu(). play() then walks
 * player select and both tutorial pages to reach a match of the given mode. The assertions read
 * shared state: Registry's players, torpedoes and wins, and SpiG's current state, pause flag,
 * batch and music. Tests that swap in SpiG.batch or the GL object install their own object before
 * running the frames they inspect.
 */
package com.pelvinor.submarinewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiBasic;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.submarinewars.box2d.Box2DEntity;
import com.pelvinor.submarinewars.box2d.Box2DManager;
import com.pelvinor.submarinewars.entities.Level;
import com.pelvinor.submarinewars.entities.LevelBlock;
import com.pelvinor.submarinewars.entities.Submarine;
import com.pelvinor.submarinewars.states.MenuState;
import com.pelvinor.submarinewars.states.PlayState;
import com.pelvinor.submarinewars.states.PlayerSelectState;
import com.pelvinor.submarinewars.states.TutorialState;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** Player select, tutorial, the match in each mode, pause, game over and play keys. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	@Test
	public void playerSelectTweensModesAndChecksControllers() {
		ConsoleHost host = menu();
		host.press("SPACE");
		// ESCAPE from player select goes back to the menu, so the next SPACE has to reach player
		// select again before the sprites are gathered.
		host.press("ESCAPE");
		assertTrue(SpiG.getState() instanceof MenuState);
		host.press("SPACE");
		assertTrue(SpiG.getState() instanceof PlayerSelectState);
		// Only members whose class is exactly SpiSprite are taken as the swimming submarines, and
		// subclasses are left out; each one's starting x is kept at the same index for the
		// distance checks.
		Array<SpiSprite> subs = new Array<SpiSprite>();
		Array<Float> starts = new Array<Float>();
		for (SpiBasic basic : SpiG.getState().members)
			if (basic.getClass() == SpiSprite.class) {
				subs.add((SpiSprite) basic);
				starts.add(((SpiSprite) basic).x);
			}
		final int[] mirrored = { 0 };
		// This batch counts every region draw with a negative x scale, so the number of mirrored
		// submarines drawn per frame can be checked.
		SpiG.batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
				mirrored[0] += scaleX < 0 ? 1 : 0;
				super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			}
		};
		// After 15 frames each sub must have drifted more than 3 but at most 20 pixels from its
		// start, in either direction.
		host.frames(15);
		int left = 0;
		for (int i = 0; i < subs.size; i++) {
			float moved = subs.get(i).x - starts.get(i);
			assertTrue("moved " + moved, Math.abs(moved) > 3 && Math.abs(moved) <= 20);
			left += moved < 0 ? 1 : 0;
		}
		// There are 13 submarines and 6 of them swim left. Those 6 are drawn mirrored on every
		// frame, so 15 frames give 6 * 15 = 90 mirrored draws.
		assertEquals(13, subs.size);
		assertEquals(6, left);
		assertEquals(6 * 15, mirrored[0]);
		host.frames(25);
		// These are the distances after 40 frames in all; one more frame must bring every sub
		// closer to its start, so the swim turns back rather than running on.
		float[] away = new float[subs.size];
		for (int i = 0; i < subs.size; i++)
			away[i] = Math.abs(subs.get(i).x - starts.get(i));
		host.frame();
		for (int i = 0; i < subs.size; i++)
			assertTrue("coming back", Math.abs(subs.get(i).x - starts.get(i)) < away[i]);
		host.press("RIGHT");
		// RIGHT selects the three-player mode. size=65 is how the dump shows a selected entry, the
		// same style MenuTest's assertSelected matches.
		assertTrue(host.screen().contains("\"3 Players\\nVersus\" size=65"));
		host.press("SPACE");
		// Without enough paired pads the mode is refused with a message, and the message is gone
		// after 70 frames.
		assertTrue(host.screen().contains("\"Not enough controllers paired!\""));
		host.frames(70);
		assertFalse(host.screen().contains("Not enough"));
		host.press("LEFT");
		// With the build's manufacturer set, even the two-player mode is refused until two pads
		// are connected. The frame after connecting lets the game see the pads before SPACE.
		ShadowBuild.setManufacturer("OUYA");
		host.press("SPACE");
		assertTrue(host.screen().contains("\"Not enough controllers paired!\""));
		host.connectPad(7, "OUYA Game Controller");
		host.connectPad(8, "OUYA Game Controller");
		host.frame();
		host.press("SPACE");
		assertTrue(SpiG.getState() instanceof TutorialState);
		// Mode numbers start at 1 for the two-player mode.
		assertEquals(1, Registry.currentGameMode);
	}

	@Test
	public void tutorialPagesThenMatch() {
		ConsoleHost host = menu();
		host.press("SPACE");
		host.press("SPACE");
		// Two SPACE presses from the menu reach the tutorial's first page with no pads connected
		// and no manufacturer set.
		assertTrue(host.screen().contains("Movement\\ncontrollers"));
		// Holding SPACE down for a frame does not turn the page; the page turns on release.
		host.key("SPACE", true);
		host.frame();
		assertTrue(host.screen().contains("Movement\\ncontrollers"));
		host.key("SPACE", false);
		host.frame();
		String screen = host.screen();
		// The second page shows the Avoid and Torpedo delay panels in place of the movement one.
		assertTrue(screen, screen.contains("\"Avoid\"") && screen.contains("Torpedo\\ndelay") && !screen.contains("Movement"));
		SpiState tutorial = SpiG.getState();
		// ONE on the tutorial replaces the state with a new one that starts again at the first
		// page.
		host.press("ONE");
		assertNotSame(tutorial, SpiG.getState());
		assertTrue(host.screen().contains("Movement\\ncontrollers"));
		// The menu music object is kept so the match's music can be shown to be a different
		// object.
		Object menuMusic = SpiG.music;
		assertTrue(menuMusic != null);
		host.press("SPACE");
		host.press("SPACE");
		assertTrue(SpiG.getState() instanceof PlayState);
		assertTrue(SpiG.music != null && SpiG.music != menuMusic);
	}

	@Test
	public void matchInEachMode() {
		ConsoleHost host = menu();
		// Four pads are connected, enough for every mode's controller check.
		for (int id = 1; id <= 4; id++)
			host.connectPad(id, "OUYA Game Controller");
		// Each pass plays a mode from the menu and leaves through the pause menu, so the next pass
		// starts on the menu again.
		for (int mode = 1; mode <= 4; mode++) {
			play(host, mode);
			assertEquals(mode, Registry.currentGameMode);
			// Modes 1 to 4 hold 2, 3, 4 and 4 submarines.
			assertEquals(new int[] { 2, 3, 4, 4 }[mode - 1], Registry.players.size);
			for (Submarine sub : Registry.players)
				assertSpawn(sub, 0);
			// Counts the level blocks that have a fixture; every mode's level must have exactly
			// four.
			int blocks = 0;
			for (SpiBasic basic : SpiG.getState().members)
				if (basic instanceof Level)
					for (SpiBasic block : ((Level) basic).members)
						blocks += ((LevelBlock) block).getBody().getFixtureList().size > 0 ? 1 : 0;
			assertEquals(4, blocks);
			// Each player's HUD shows a mine count of x10, so splitting the dump on it gives one
			// more piece than there are players.
			assertEquals(Registry.players.size, host.screen().split("\"x10\"").length - 1);
			// Key bindings are checked only in the two-player mode.
			if (mode == 1)
				playKeys(host);
			// P pauses, DOWN selects the entry below Resume, and SPACE on that entry returns to
			// the menu.
			host.press("P");
			host.press("DOWN");
			host.press("SPACE");
			assertTrue(SpiG.getState() instanceof MenuState);
		}
	}

	/** Player 1 on the arrows and L J I K ALT_RIGHT M, player 2 on W A S D and H F T G R X. */
	private static void playKeys(ConsoleHost host) {
		// Each player has two move keys, three fire keys, a mine key and two sonar keys. Player 2
		// moves with A and S, the opposite way on both axes, which the absolute-distance check
		// allows.
		String[][] keys = { { "RIGHT", "UP", "L", "J", "I", "K", "ALT_RIGHT", "M" }, { "A", "S", "H", "F", "T", "G", "R", "X" } };
		for (int p = 0; p < 2; p++) {
			Submarine sub = Registry.players.get(p);
			String[] k = keys[p];
			float x = sub.x, y = sub.y;
			// Eight frames on each axis must move the sub more than 10 pixels across and more than
			// 4 up or down.
			host.hold(k[0], 8);
			host.hold(k[1], 8);
			assertTrue(Math.abs(sub.x - x) > 10 && Math.abs(sub.y - y) > 4);
			// The three fire keys are pressed back to back, and only the first makes a torpedo.
			// The other two fall inside the firing delay.
			int torpedos = Registry.torpedos.members.size;
			host.press(k[2]);
			host.press(k[3]);
			host.press(k[4]);
			assertEquals(torpedos + 1, Registry.torpedos.members.size);
			assertTrue(torpedo().getBody().getLinearVelocity().x > 0);
			// After 15 frames the delay has passed, so the second fire key now shoots with a
			// negative x velocity.
			host.frames(15);
			host.press(k[3]);
			assertTrue(torpedo().getBody().getLinearVelocity().x < 0);
			host.frames(15);
			host.press(k[4]);
			// After another 15 frames the third fire key adds the third torpedo, which moves with
			// a negative y velocity.
			assertEquals(torpedos + 3, Registry.torpedos.members.size);
			assertTrue(torpedo().getBody().getLinearVelocity().y < 0);
			// Laying a mine drops the count from 10 to 9, and the HUD shows x9 from the next
			// frame.
			host.press(k[5]);
			assertEquals(9, sub.mines);
			host.frame();
			assertTrue(host.screen().contains("\"x9\""));
			// The first sonar key spends energy, leaving it below 95, and shows the dark overlay.
			host.press(k[6]);
			assertTrue("sonar " + sub.sonarEnergy, sub.sonarEnergy < 95);
			assertTrue(Registry.darkOverlay.visible);
			float energy = sub.sonarEnergy;
			// The second sonar key is pressed twice, 15 frames apart, and must drain more than 4
			// from where the energy stood.
			host.press(k[7]);
			host.frames(15);
			host.press(k[7]);
			assertTrue(sub.sonarEnergy < energy - 4);
		}
	}

	/**
	 * Returns the newest torpedo, taken as the last member of the torpedo group.
	 */
	private static Box2DEntity torpedo() {
		return (Box2DEntity) Registry.torpedos.members.peek();
	}

	@Test
	public void pauseByKeyPadAndActivity() {
		ConsoleHost host = menu();
		// A pad is connected so its MENU, O and DPAD_DOWN buttons can drive the pause menu.
		host.connectPad(7, "OUYA Game Controller");
		play(host, 1);
		Submarine sub = Registry.players.get(0);
		host.press("P");
		String screen = host.screen();
		// The dump marks the paused state and shows the pause panel with Resume selected.
		assertTrue(screen, screen.contains("(paused)") && screen.contains("\"Paused\"") && screen.contains("\"Resume\" size=65"));
		float x = sub.x;
		// Held keys must not move a sub while the game is paused.
		host.hold("RIGHT", 5);
		assertEquals(x, sub.x, 0);
		host.press("SPACE");
		assertFalse(SpiG.getPause());
		host.pressPad(7, "MENU");
		assertTrue(SpiG.getPause());
		host.pressPad(7, "O");
		assertFalse(SpiG.getPause());
		// Pausing and stopping the activity pauses the game. After restart and resume, unpausing
		// waits for the next frame.
		host.controller.pause().stop();
		assertTrue(SpiG.getPause());
		host.controller.restart().resume();
		host.frame();
		assertFalse(SpiG.getPause());
		// The pause menu's second entry, reached here with the pad's DPAD_DOWN, returns to the
		// menu and clears the pause flag.
		host.press("P");
		host.pressPad(7, "DPAD_DOWN");
		host.press("SPACE");
		assertTrue(SpiG.getState() instanceof MenuState);
		assertFalse(SpiG.getPause());
	}

	@Test
	public void gameOverCountsWinsAgainAlternatesSpawnsExitClears() {
		ConsoleHost host = menu();
		for (int id = 1; id <= 4; id++)
			host.connectPad(id, "OUYA Game Controller");
		play(host, 4);
		// Hurting three subs by 100 leaves player 4 alone. One frame later the game-over panel
		// shows the winner and each player's tally.
		for (int i = 0; i < 3; i++)
			Registry.players.get(i).hurt(100);
		host.frame();
		String screen = host.screen();
		assertTrue(screen, screen.contains("\"Player 4 wins!\"") && screen.contains("\"Player 4 Victories: 1\"") && screen.contains("\"Player 1 Victories: 0\""));
		SpiState match = SpiG.getState();
		// A SPACE pressed right away is ignored and the same match stays. After 30 frames the same
		// key starts a new match.
		host.press("SPACE");
		assertSame(match, SpiG.getState());
		host.frames(30);
		host.press("SPACE");
		assertTrue(SpiG.getState() instanceof PlayState && SpiG.getState() != match);
		// The rematch places the four-versus players from the second spawn table.
		for (Submarine sub : Registry.players)
			assertSpawn(sub, 1);
		for (int i = 1; i < 4; i++)
			Registry.players.get(i).hurt(100);
		host.frames(32);
		screen = host.screen();
		// Player 1 wins the rematch. The tally now shows one victory for player 1 and none for
		// player 3.
		assertTrue(screen, screen.contains("\"Player 1 wins!\"") && screen.contains("\"Player 1 Victories: 1\"") && screen.contains("\"Player 3 Victories: 0\""));
		// DOWN then SPACE picks the panel's second entry, which goes to the menu and zeroes the
		// tallies of players 1 and 4.
		host.press("DOWN");
		host.press("SPACE");
		assertTrue(SpiG.getState() instanceof MenuState);
		assertEquals(0, Registry.wins[0] + Registry.wins[3]);
	}

	@Test
	public void oneRestartsTwoTogglesDebug() {
		ConsoleHost host = menu();
		play(host, 1);
		SpiState match = SpiG.getState();
		// ONE replaces the match with a new PlayState; TWO toggles Box2DManager.debug on, then
		// off.
		host.press("ONE");
		assertTrue(SpiG.getState() instanceof PlayState && SpiG.getState() != match);
		host.press("TWO");
		assertTrue(Box2DManager.debug);
		host.press("TWO");
		assertFalse(Box2DManager.debug);
	}

	/** The level's border lines bind their own program; the sprites drawn after them still use the batch's. */
	@Test
	public void spritesAfterLinesDrawUnderTheBatchProgram() {
		ConsoleHost host = menu();
		play(host, 1);
		// The real GL object. The proxy forwards every call to it, and it is put back afterwards.
		final GL20 gl = Gdx.gl20;
		final int[] program = { 0 };
		final Array<Integer> afterLines = new Array<Integer>();
		// The proxy remembers the program set by the latest glUseProgram and records -1 for each
		// glDrawArrays, the line draws. From the first line on, it records the current program for
		// each glDrawElements, a sprite draw.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			if (method.getName().equals("glUseProgram"))
				program[0] = (Integer) args[0];
			else if (method.getName().equals("glDrawArrays"))
				afterLines.add(-1);
			else if (method.getName().equals("glDrawElements") && afterLines.size > 0)
				afterLines.add(program[0]);
			return method.invoke(gl, args);
		});
		// The finally puts the real GL back, so a failing frame does not leave the proxy in place
		// for later code.
		try {
			host.frame();
		} finally {
			Gdx.gl = Gdx.gl20 = gl;
		}
		int sprites = 0;
		// Every sprite draw after the lines must use the batch shader's handle, and at least four
		// such draws must happen.
		for (int used : afterLines)
			if (used != -1) {
				assertEquals(SpiG.batch.getShader().getHandle(), used);
				sprites++;
			}
		assertTrue(afterLines.toString(), sprites >= 4);
	}

	/**
	 * Starts a fresh launch and waits, with waitFor's limit of 150, until the main menu is the
	 * current state.
	 */
	static ConsoleHost menu() {
		ConsoleHost host = new ConsoleHost();
		assertTrue(host.waitFor(MenuState.class, 150));
		return host;
	}

	/** From the main menu through player select (RIGHT to the mode) and both tutorial pages. */
	static void play(ConsoleHost host, int mode) {
		// SPACE opens player select and RIGHT, pressed mode - 1 times, picks the mode. Three SPACE
		// presses then choose it and turn both tutorial pages, so mode 4 takes three RIGHT
		// presses.
		host.press("SPACE");
		for (int i = 1; i < mode; i++)
			host.press("RIGHT");
		for (int i = 0; i < 3; i++)
			host.press("SPACE");
		assertTrue(SpiG.getState() instanceof PlayState);
	}

	/** The submarine stands at a point of its mode's spawn table (mode 4: the match's), shifted by (128, 72). */
	private static void assertSpawn(Submarine sub, int match) {
		// The tables are indexed by mode - 1. In mode 4 the first match uses the first versus
		// table and a rematch (match 1) uses the second.
		SpiPoint[][][] tables = { Constants.SPAWN_TWO_PLAYER, Constants.SPAWN_THREE_PLAYER, Constants.SPAWN_FOUR_TEAM_PLAYER,
				match == 0 ? Constants.SPAWN_FOUR_VERSUS_PLAYER1 : Constants.SPAWN_FOUR_VERSUS_PLAYER2 };
		boolean found = false;
		// The sub's ID picks its list of candidate points, and any exact match with the (128, 72)
		// shift passes.
		for (SpiPoint point : tables[Registry.currentGameMode - 1][sub.ID - 1])
			found |= point.x + 128 == sub.x && point.y + 72 == sub.y;
		assertTrue("player " + sub.ID + " at " + sub.x + "," + sub.y, found);
	}
}
