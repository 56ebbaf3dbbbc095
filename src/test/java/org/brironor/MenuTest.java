/*
 * Checks the mode screen reached from sha01 and the level screen of a mode, swiping with drag
 * commands and reading region positions and the digits inside stats. A 300-pixel drag to the left
 * goes one mode or page forward and one to the right goes back; each is followed by a 300 ms wait
 * so the snap ends before the next look.
 */
package org.brironor;

import static org.brironor.Player.first;
import static org.brironor.Player.levelButtons;
import static org.brironor.Player.named;
import static org.brironor.Player.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.brironor.Player.Region;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mode screen and the level screen. */
class MenuTest {
	@TempDir
	Path home;

	@Test
	void aSwipeSnapsToTheNextModeWhichATapOpensAndBackLeaves() throws Exception {
		try (Player player = Player.start(home)) {
			// After a swipe the next mode's button snaps to the same x of 90 that the first mode's
			// button had.
			assertEquals(90, first(player.tap("sha01"), "modelbattle01").x());
			player.send("drag 400 300 100 300", "wait 300");
			List<Region> frame = player.look();
			assertEquals(90, first(frame, "modelchallenge01").x());
			assertFalse(shows(frame, "modelbattle01"));
			assertTrue(shows(player.tap("modelchallenge01"), "stats"));
			// The first back press leaves the level screen for the mode screen still on the second
			// mode; the second returns to sha01.
			player.send("key back", "wait 100");
			assertEquals(90, first(player.look(), "modelchallenge01").x());
			player.send("key back", "wait 100");
			assertTrue(shows(player.look(), "sha01"));
		}
	}

	@Test
	void fiftyFourLevelsOnSixPagesOfWhichTheFirstIsOpen() throws Exception {
		try (Player player = Player.start(home)) {
			List<Region> frame = player.openMode(0);
			// digits reads the number regions inside stats from left to right; a fresh home gives
			// 0162.
			assertEquals("0162", Player.digits(frame, first(frame, "stats")));
			// Page one has nine buttons and eight locks, so only its first level is open; the
			// other five pages lock all nine, 54 levels in all.
			assertEquals(9, levelButtons(frame).size());
			assertEquals(8, named(frame, "lock").size());
			for (int page = 1; page < 6; page++) {
				player.send("drag 400 400 100 400", "wait 300");
				frame = player.look();
				assertTrue(shows(frame, "title" + page));
				assertEquals(9, levelButtons(frame).size());
				assertEquals(9, named(frame, "lock").size());
			}
			// A sixth forward swipe stays on title5, and five swipes back reach title0 again.
			player.send("drag 400 400 100 400", "wait 300");
			assertTrue(shows(player.look(), "title5"));
			for (int page = 0; page < 5; page++) {
				player.send("drag 100 400 400 400", "wait 300");
			}
			frame = player.look();
			assertTrue(shows(frame, "title0"));
			// Tapping the locked second button leaves gamebg undrawn, while the first button opens
			// it; two back presses then return to stats.
			player.tap(levelButtons(frame).get(1));
			player.send("wait 100");
			assertFalse(shows(player.look(), "gamebg"));
			player.tap(levelButtons(frame).get(0));
			player.send("wait 100");
			assertTrue(shows(player.look(), "gamebg"));
			player.send("key back", "wait 100", "key back", "wait 100");
			assertTrue(shows(player.look(), "stats"));
			player.send("key back", "wait 100");
			assertTrue(shows(player.look(), "modelbattle01"));
		}
	}
}
