/*
 * Drives the game through Player, each test in a fresh temporary home, and checks the frames that
 * look prints: which region names are drawn, where, and what lands in the saved preferences file.
 * Most tests begin with Player.start, which returns once sha01 is drawn, while the first builds
 * the Player itself to catch the frames before that. Panels are closed by tapping the region
 * printed last in the frame and waiting 100 ms before looking again. Leaving is checked by joining
 * the game thread with a timeout.
 */
package org.brironor;

import static org.brironor.Player.first;
import static org.brironor.Player.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.brironor.Player.Region;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starting, the logo screen's buttons and panels, and leaving. */
class LogoScreenTest {
	/**
	 * JUnit gives each test a new empty directory, and Player points user.home at it, so saved
	 * preferences start empty and one test's progress never reaches another.
	 */
	@TempDir
	Path home;

	@Test
	void startShowsTheLoadingScreenThenTheLogoScreen() throws Exception {
		try (Player player = new Player(home)) {
			// Two looks are queued; the first frame read is dropped, and the second must show
			// loading but not sha01 yet.
			player.send("look", "look");
			player.read();
			List<Region> loading = player.read();
			assertTrue(shows(loading, "loading"));
			assertFalse(shows(loading, "sha01"));
			List<Region> logo = player.until("sha01", 3000);
			assertTrue(shows(logo, "logo"));
			assertFalse(shows(logo, "loading"));
		}
	}

	@Test
	void theMusicSwitchIsShownSavedAndReadBack() throws Exception {
		// Both Player blocks share one home, so the second starts with what the first saved: the
		// first turns music off, the second shows stopMusic at once and turns it back on.
		try (Player player = Player.start(home)) {
			assertFalse(shows(player.look(), "stopMusic"));
			assertTrue(shows(player.tap("playMusic"), "stopMusic"));
			assertEquals("false", player.saved().getProperty("playMusic"));
		}
		try (Player player = Player.start(home)) {
			assertTrue(shows(player.look(), "stopMusic"));
			assertFalse(shows(player.tap("playMusic"), "stopMusic"));
			assertEquals("true", player.saved().getProperty("playMusic"));
		}
	}

	@Test
	void helpPagesForwardAndBackAndCloses() throws Exception {
		try (Player player = Player.start(home)) {
			List<Region> frame = player.tap("helpbt");
			assertTrue(shows(frame, "help0"));
			assertFalse(shows(frame, "btn01"));
			// btn06 steps through pages 1 to 3; on the last page it is no longer drawn, and btn01
			// goes back one page to help2.
			for (int page = 1; page < 4; page++) {
				frame = player.tap("btn06");
				assertTrue(shows(frame, "help" + page));
				assertFalse(shows(frame, "help" + (page - 1)));
			}
			assertFalse(shows(frame, "btn06"));
			frame = player.tap("btn01");
			assertTrue(shows(frame, "help2"));
			player.tap(frame.get(frame.size() - 1));
			player.send("wait 100");
			frame = player.look();
			assertFalse(shows(frame, "help2"));
			assertTrue(shows(frame, "sha01"));
		}
	}

	@Test
	void aboutOpensAndCloses() throws Exception {
		try (Player player = Player.start(home)) {
			Region about = first(player.look(), "about");
			assertTrue(about.x() < first(player.look(), "goback").x());
			List<Region> frame = player.tap("about");
			assertTrue(shows(frame, "gamebg"));
			player.tap(frame.get(frame.size() - 1));
			player.send("wait 100");
			assertFalse(shows(player.look(), "gamebg"));
		}
	}

	@Test
	void theExitButtonEndsTheProgram() throws Exception {
		try (Player player = Player.start(home)) {
			player.tap(first(player.look(), "goback"));
			assertTrue(player.ended(3000));
		}
	}

	/**
	 * With a panel open, a back press only closes it, and ended(200) confirms the game thread is
	 * still alive; the third press, with nothing open, lets goback() return true and the game
	 * exits.
	 */
	@Test
	void theBackKeyClosesAnOpenPanelBeforeItEndsTheProgram() throws Exception {
		try (Player player = Player.start(home)) {
			player.tap("about");
			player.send("key back", "wait 100");
			assertFalse(shows(player.look(), "gamebg"));
			assertFalse(player.ended(200));
			player.tap("helpbt");
			player.send("key back", "wait 100");
			assertFalse(shows(player.look(), "help0"));
			assertFalse(player.ended(200));
			player.send("key back");
			assertTrue(player.ended(3000));
		}
	}
}
