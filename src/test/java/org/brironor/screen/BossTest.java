/*
 * Plays the boss levels of mode 0 with all 54 levels opened by a preferences file written before
 * each test. The static Config timer offsets are shortened where a test needs quick events and
 * restored after each test. A boss's beans are counted as xueyu[0] regions, and hitUntil plays
 * iconboss1 pairs until enough are gone. Most tests wait for a region name with until; one polls
 * GameScreen fields directly.
 */
package org.brironor.screen;

import static org.brironor.Player.first;
import static org.brironor.Player.named;
import static org.brironor.Player.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.brironor.Board;
import org.brironor.LLKGame;
import org.brironor.Player;
import org.brironor.Player.Region;
import org.brironor.config.Config;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The boss levels, every ninth level, with all levels of the battle mode open. */
class BossTest {
	@TempDir
	Path home;
	/**
	 * The Config fields are static and shared by every test in the JVM, so their values are kept
	 * here and written back after each test.
	 */
	private final int[] offsets = { Config.addBossIconOffset, Config.clearBossIconOffset, Config.bossSkillOffset };

	@BeforeEach
	void openAllLevels() throws Exception {
		// This is the file Player.saved reads; level0=54 is in place before the game loads, so
		// every mode 0 level is open.
		Files.createDirectories(home.resolve(".prefs"));
		Files.writeString(home.resolve(".prefs").resolve("org.brironor.llk.tx"), "level0=54\n");
	}

	@AfterEach
	void restoreTimers() {
		Config.addBossIconOffset = offsets[0];
		Config.clearBossIconOffset = offsets[1];
		Config.bossSkillOffset = offsets[2];
	}

	private static int fullBeans(List<Region> frame) {
		return named(frame, "xueyu[0]").size();
	}

	/**
	 * Plays boss blood icons until the number of full beans is reached. Boss icons come and go
	 * only while no blast of a joined pair plays, so while other boss icons show it waits, and
	 * when none show it plays another pair and waits for its blast to end.
	 */
	private static List<Region> hitUntil(Player player, int beans, long millis) {
		long end = System.currentTimeMillis() + millis;
		List<Region> frame = player.look();
		while (fullBeans(frame) > beans && !shows(frame, "shenglibiaozhi")) {
			assertTrue(System.currentTimeMillis() < end, "the boss still has " + fullBeans(frame) + " beans");
			Board board = new Board(frame);
			Region[] pair = board.joinedPair("iconboss1");
			// other is true only when no iconboss1 pair is joined and no iconboss region is drawn;
			// then a common or skill pair is played and 700 ms pass for its blast to end,
			// otherwise the loop waits 50 ms.
			boolean other = pair == null && frame.stream().noneMatch(r -> r.name().startsWith("iconboss"));
			if (other) {
				pair = board.joinedPair("iconcommon");
				if (pair == null) {
					pair = board.joinedPair("iconskill");
				}
			}
			if (pair != null) {
				player.tap(pair[0]);
				player.tap(pair[1]);
			}
			player.send(other ? "wait 700" : "wait 50");
			frame = player.look();
		}
		return frame;
	}

	@Test
	void bossIconsComeAndGoAndTenBloodHitsWin() throws Exception {
		// Short offsets make boss icons come soon after pairs are played and go within a second.
		Config.addBossIconOffset = 200;
		Config.clearBossIconOffset = 1000;
		try (Player player = Player.start(home)) {
			// Six hundred seconds keep level 9 from timing out during the test.
			LLKGame.getGate(0).getLevelByLevel(9).setTime(600000);
			List<Region> frame = player.openLevel(0, 9);
			assertEquals(10, fullBeans(frame));
			assertFalse(frame.stream().anyMatch(r -> r.name().startsWith("iconboss")));
			// Three joined pairs are played before iconboss0 is awaited.
			for (int i = 0; i < 3; i++) {
				Region[] pair = new Board(player.look()).joinedPair("icon");
				player.tap(pair[0]);
				player.tap(pair[1]);
			}
			player.until("iconboss0", 3000);
			// iconboss0 must go within twice clearBossIconOffset; the loop looks again without
			// waiting.
			long gone = System.currentTimeMillis() + 2 * Config.clearBossIconOffset;
			while (shows(player.look(), "iconboss0")) {
				assertTrue(System.currentTimeMillis() < gone, "the boss icons stay");
			}

			// First one bean goes, then play goes on to zero beans or shenglibiaozhi.
			frame = hitUntil(player, 9, 30000);
			assertEquals(9, fullBeans(frame));
			frame = hitUntil(player, 0, 120000);
			assertTrue(shows(player.until("shenglibiaozhi", 3000), "shenglibiaozhi"));
		}
	}

	/** Opens the boss level of a battle with its skill on a short timer. */
	private Player battle(int battle, int skillMillis) throws Exception {
		// The skill offset is set before the game starts; battle n opens level 9 times n+1, so
		// battle 0 is level 9 and battle 5 level 54.
		Config.bossSkillOffset = skillMillis;
		Player player = Player.start(home);
		player.openLevel(0, 9 * (battle + 1));
		return player;
	}

	@Test
	void fireFixesTiles() throws Exception {
		try (Player player = battle(0, 300)) {
			assertTrue(shows(player.until("fire", 3000), "fire"));
			player.until("top0", 3000);
		}
	}

	@Test
	void theDragPuzzleClosesWhenItsPiecesAreDraggedInOrder() throws Exception {
		try (Player player = battle(1, 300)) {
			List<Region> frame = player.until("liang00", 3000);
			// Pieces liang00 to liang03 are dragged 120 pixels up, right, down and left in turn;
			// each must vanish, and beijingbantouming must be gone at the end.
			int[][] moves = { { 0, -120 }, { 120, 0 }, { 0, 120 }, { -120, 0 } };
			for (int piece = 0; piece < 4; piece++) {
				Region region = first(frame, "liang0" + piece);
				player.send("drag " + region.cx() + " " + region.cy() + " " + (region.cx() + moves[piece][0]) + " "
						+ (region.cy() + moves[piece][1]), "wait 50");
				frame = player.look();
				assertFalse(shows(frame, "liang0" + piece));
			}
			assertFalse(shows(frame, "beijingbantouming"));
		}
	}

	@Test
	void timeIsTakenAway() throws Exception {
		try (Player player = battle(2, 500)) {
			// By the time lvbu0 is drawn the bar must have lost at least 20 pixels.
			int bar = first(player.look(), "bian03").w();
			List<Region> frame = player.until("lvbu0", 3000);
			assertTrue(bar - first(frame, "bian03").w() >= 20);
		}
	}

	@Test
	void aHitBeanIsRefilled() throws Exception {
		Config.addBossIconOffset = 200;
		Config.clearBossIconOffset = 1000;
		// A 1500 ms skill timer leaves time to knock one bean off first; a tenth full bean must
		// then come back within 3 s.
		try (Player player = battle(3, 1500)) {
			hitUntil(player, 9, 30000);
			long end = System.currentTimeMillis() + 3000;
			while (fullBeans(player.look()) < 10) {
				assertTrue(System.currentTimeMillis() < end, "no bean was refilled");
			}
		}
	}

	@Test
	void theFadeOverlayGoesWhenDraggedAway() throws Exception {
		try (Player player = battle(4, 300)) {
			player.until("simayi", 3000);
			// Five drags across the screen from x 10 to 470 must clear simayi.
			for (int i = 0; i < 5; i++) {
				player.send("drag 10 400 470 400");
			}
			player.send("wait 50");
			assertFalse(shows(player.look(), "simayi"));
		}
	}

	@Test
	void theFadeOverlayWaitsOutAPauseAndThePauseStillResumes() throws Exception {
		try (Player player = battle(4, 300)) {
			player.until("simayi", 3000);
			// The back key opens the pause; after a second there, restart closes stopBattle and
			// simayi is still drawn.
			player.send("key back", "wait 1000");
			List<Region> frame = player.tap("restart");
			assertFalse(shows(frame, "stopBattle"));
			assertTrue(shows(frame, "simayi"));
		}
	}

	@Test
	void theTilesGoDark() throws Exception {
		try (Player player = battle(5, 300)) {
			// The screen's fields are read from the test thread, polled every 20 ms for up to 3 s,
			// then the red of grid[1][1] must be 0.1.
			GameScreen screen = (GameScreen) player.game.getScreen();
			long end = System.currentTimeMillis() + 3000;
			while (!screen.toBlack) {
				assertTrue(System.currentTimeMillis() < end, "the tiles never went dark");
				Thread.sleep(20);
			}
			assertEquals(0.1f, screen.grid[1][1].color.r);
		}
	}
}
