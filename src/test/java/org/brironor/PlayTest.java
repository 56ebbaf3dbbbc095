/*
 * Plays level 1 of mode 0 through Player and checks the board with Board, which rebuilds the 8 by
 * 10 grid from the 72 by 72 icon regions of a frame. The helpers read the score as the digits to
 * the right of dengfen, the time as the width of bian03, and the common tiles as a map from
 * position to name. Tests that shorten a level call setTime on the static gate data after
 * Player.start, so after create has run Gate.init and loaded the levels.
 */
package org.brironor;

import static org.brironor.Player.digits;
import static org.brironor.Player.first;
import static org.brironor.Player.levelButtons;
import static org.brironor.Player.named;
import static org.brironor.Player.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.brironor.Player.Region;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A level of the battle mode: play, items, time, pause, the result dialog and saved progress. */
class PlayTest {
	@TempDir
	Path home;

	/**
	 * The digits are searched in a box 200 wide starting at dengfen's right edge, 5 pixels taller
	 * above and below; a label at x 100, w 80, y 600, h 30 gives x 180, y 595, w 200, h 40.
	 */
	private static String score(List<Region> frame) {
		Region label = first(frame, "dengfen");
		return digits(frame, new Region("", label.x() + label.w(), label.y() - 5, 200, label.h() + 10));
	}

	private static int bar(List<Region> frame) {
		return first(frame, "bian03").w();
	}

	/**
	 * Keys are "x,y", so a shuffle that moves names between cells changes the map while the sorted
	 * list of names stays equal; toMap throws if two common tiles share a position.
	 */
	private static Map<String, String> tiles(List<Region> frame) {
		return frame.stream().filter(r -> r.name().startsWith("iconcommon"))
				.collect(Collectors.toMap(r -> r.x() + "," + r.y(), Region::name));
	}

	@Test
	void joinedEqualTilesGoAndClearingTheBoardWins() throws Exception {
		try (Player player = Player.start(home)) {
			List<Region> frame = player.openLevel(0, 1);
			Board board = new Board(frame);
			assertEquals(20, board.count());
			assertEquals("0", score(frame));
			// a and b have different names, so tapping both removes nothing and the selection
			// moves to b, drawn 22 pixels left of it.
			Region a = frame.stream().filter(r -> r.name().startsWith("iconcommon")).findFirst().get();
			Region b = frame.stream().filter(r -> r.name().startsWith("iconcommon") && !r.name().equals(a.name()))
					.findFirst().get();
			player.tap(a);
			player.tap(b);
			frame = player.look();
			assertEquals(20, new Board(frame).count());
			Region selected = frame.stream().filter(r -> r.name().startsWith("select")).findFirst().get();
			assertEquals(b.x() - 22, selected.x());

			// The first board is still valid here because the unequal taps removed nothing; a
			// joined pair takes two tiles and raises the score.
			Region[] pair = board.joinedPair("icon");
			player.tap(pair[0]);
			player.tap(pair[1]);
			frame = player.look();
			assertEquals(18, new Board(frame).count());
			assertNotEquals("0", score(frame));

			// After playUntil, the 100 ms wait lets the save land before level0 reads 2, and the
			// level screen then shows seven locks instead of eight.
			player.playUntil("shenglibiaozhi", 20000);
			player.send("wait 100");
			assertEquals("2", player.saved().getProperty("level0"));
			assertEquals(7, named(player.tap("zhanyixuanze"), "lock").size());
		}
	}

	@Test
	void eachItemDoesItsWorkAndUsesOneUntilNoneAreLeft() throws Exception {
		try (Player player = Player.start(home)) {
			List<Region> frame = player.openLevel(0, 1);
			// wanjianji01 removes one joined pair, 20 to 18, and the digits on its button drop to
			// 2.
			frame = player.tap("wanjianji01");
			assertEquals(18, new Board(frame).count());
			assertEquals("2", digits(frame, first(frame, "wanjianji01")));

			Map<String, String> before = tiles(frame);
			// wanjianji02 must change where tiles sit while keeping the same names.
			frame = player.tap("wanjianji02");
			assertNotEquals(before, tiles(frame));
			assertEquals(before.values().stream().sorted().toList(), tiles(frame).values().stream().sorted().toList());
			assertEquals("2", digits(frame, first(frame, "wanjianji02")));

			// wanjianji03 draws two flag regions; flagged maps each back to its tile, and the two
			// must be equal and joined.
			frame = player.tap("wanjianji03");
			List<Region> flags = frame.stream().filter(r -> r.name().startsWith("flag")).toList();
			assertEquals(2, flags.size());
			Board board = new Board(frame);
			Region start = board.flagged(flags.get(0));
			Region end = board.flagged(flags.get(1));
			assertEquals(start.name(), end.name());
			assertTrue(board.joins(start, end));
			assertEquals("2", digits(frame, first(frame, "wanjianji03")));

			// After 1.5 s the bar has shrunk, so wanjianji04 has room to widen it.
			player.send("wait 1500");
			int left = bar(player.look());
			frame = player.tap("wanjianji04");
			assertTrue(bar(frame) > left);
			assertEquals("2", digits(frame, first(frame, "wanjianji04")));

			assertFalse(shows(frame, "icon_bantouming"));
			// Two more taps use the last wanjianji01: its digits read 0, icon_bantouming is drawn,
			// and a further tap leaves the tile count unchanged.
			player.tap("wanjianji01");
			frame = player.tap("wanjianji01");
			assertEquals("0", digits(frame, first(frame, "wanjianji01")));
			assertTrue(shows(frame, "icon_bantouming"));
			int count = new Board(frame).count();
			frame = player.tap("wanjianji01");
			assertEquals(count, new Board(frame).count());
		}
	}

	@Test
	void timeOutShowsTheFailDialogAndGivesTheItemsBack() throws Exception {
		try (Player player = Player.start(home)) {
			// With 1.5 s on level 1, shibai shows within 5 s, and the one wanjianji01 used is
			// given back, so bombCount0 is saved as 3.
			LLKGame.getGate(0).getLevelByLevel(1).setTime(1500);
			player.openLevel(0, 1);
			player.tap("wanjianji01");
			player.until("shibai", 5000);
			player.send("wait 100");
			assertEquals("3", player.saved().getProperty("bombCount0"));
		}
	}

	@Test
	void pauseHoldsTheBarAndOffersHelpMusicReplayAndLevelSelect() throws Exception {
		try (Player player = Player.start(home)) {
			player.openLevel(0, 1);
			// The bar is read after 300 ms of play; while paused the tiles and bar are hidden, and
			// after a second paused and restart the bar has lost at most 3 pixels.
			player.send("wait 300");
			int bar = bar(player.look());
			List<Region> frame = player.tap("pause");
			assertTrue(shows(frame, "stopBattle"));
			assertFalse(shows(frame, "iconcommon0") || shows(frame, "bian03"));
			player.send("wait 1000");
			frame = player.tap("restart");
			assertTrue(bar - bar(frame) <= 3);

			// The back key opens stopBattle again; btn03 opens help, and btn04 shows btn05 and
			// saves playMusic as false.
			player.send("key back", "wait 100");
			assertTrue(shows(player.look(), "stopBattle"));
			frame = player.tap("btn03");
			assertTrue(shows(frame, "help0"));
			player.tap(frame.get(frame.size() - 1));
			player.send("wait 100");
			frame = player.look();
			assertFalse(shows(frame, "help0"));
			assertTrue(shows(player.tap("btn04"), "btn05"));
			assertEquals("false", player.saved().getProperty("playMusic"));

			player.send("wait 1000");
			// btn02 closes the pause with 20 tiles, and the bar is still within 3 pixels of the
			// value read before the first pause.
			frame = player.tap("btn02");
			assertFalse(shows(frame, "stopBattle"));
			assertEquals(20, new Board(frame).count());
			assertTrue(bar - bar(frame) <= 3);

			player.tap("pause");
			assertTrue(shows(player.tap("btn01"), "stats"));
		}
	}

	@Test
	void theResultDialogReplaysGoesToTheNextLevelAndBackToTheLevels() throws Exception {
		try (Player player = Player.start(home)) {
			player.openLevel(0, 1);
			player.playUntil("shenglibiaozhi", 20000);
			// zaishayici starts the same level again with 20 tiles and lv1.
			List<Region> frame = player.tap("zaishayici");
			assertFalse(shows(frame, "shenglibiaozhi"));
			assertEquals(20, new Board(frame).count());
			assertTrue(shows(frame, "lv1"));

			player.playUntil("shenglibiaozhi", 20000);
			// Level 2's time is cut before xiayiguan opens it, so shibai comes within 5 s, and
			// zhanyixuanze then leads back to stats.
			LLKGame.getGate(0).getLevelByLevel(2).setTime(1500);
			frame = player.tap("xiayiguan");
			assertTrue(shows(frame, "lv2"));

			player.until("shibai", 5000);
			assertTrue(shows(player.tap("zhanyixuanze"), "stats"));
		}
	}

	@Test
	void goingToTheBackgroundStopsAndRestartsTheTimer() throws Exception {
		try (Player player = Player.start(home)) {
			player.openLevel(0, 1);
			int before = bar(player.look());
			// The host's pause and resume commands stop the timer: a second in the background
			// costs at most 3 pixels, while a second of play after resume costs at least 6.
			player.send("pause", "wait 1000", "resume", "wait 50");
			int after = bar(player.look());
			assertTrue(before - after <= 3);
			player.send("wait 1000");
			assertTrue(after - bar(player.look()) >= 6);
		}
	}

	@Test
	void aNewStartShowsTheProgressOfTheLastRun() throws Exception {
		// Two runs share one home; the first uses one wanjianji01 and wins level 1, the second
		// must read that progress back.
		try (Player player = Player.start(home)) {
			player.openLevel(0, 1);
			player.tap("wanjianji01");
			player.playUntil("shenglibiaozhi", 20000);
			player.send("wait 100");
		}
		try (Player player = Player.start(home)) {
			List<Region> frame = player.openMode(0);
			assertEquals(7, named(frame, "lock").size());
			// Beyond one fewer lock and stats reading 3162, the first button holds three star02
			// regions whose corners fall inside it, and wanjianji01 shows 2: on a win the used
			// item stays used.
			assertEquals("3162", digits(frame, first(frame, "stats")));
			Region first = levelButtons(frame).get(0);
			assertEquals(3, frame.stream().filter(r -> r.name().equals("star02") && r.x() >= first.x()
					&& r.x() < first.x() + first.w() && r.y() >= first.y() && r.y() < first.y() + first.h()).count());
			player.tap(first);
			player.send("wait 100");
			frame = player.look();
			assertEquals("2", digits(frame, first(frame, "wanjianji01")));
		}
	}
}
