/*
 * Launches the game in the console host and checks that it starts on the Preloader, reaches
 * MenuState within waitFor's limit of 150, and shows the title and menu entries.
 */
package com.pelvinor.submarinewars;

import static org.junit.Assert.assertTrue;

import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.submarinewars.states.MenuState;
import com.pelvinor.submarinewars.states.Preloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app launches on the Preloader, loads assets.xml, and the main menu follows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchesThroughPreloaderToMainMenu() {
		ConsoleHost host = new ConsoleHost();
		assertTrue(SpiG.getState() instanceof Preloader);
		assertTrue(host.waitFor(MenuState.class, 150));
		String screen = host.screen();
		for (String text : new String[] { "Submarine Wars", "Play", "Credits", "Donate", "Options", "Exit" })
			assertTrue(screen, screen.contains("\"" + text + "\""));
		// Play starts highlighted: its text is drawn at size 65 in that colour.
		assertTrue(screen, screen.contains("\"Play\" size=65 color=fff7f7f7"));
	}
}
