/*
 * Checks the rules of a level by laying out boards by hand in a level-1 screen, tapping tiles
 * through the screen's touch handlers, and asserting on scores, selection, tile positions,
 * unlocks, the bomb badge, the time bar and icon picks. One game is built for all tests, and its
 * host is never run, so no frame passes unless a test renders one. Values on LLKGame's gate 0
 * carry from test to test, which is why tests set the gate level or bomb count they rely on. Drawn
 * regions are read back through SpriteBatch.takeFrame.
 */
package org.brironor.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.backends.console.ConsoleApplication;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.brironor.LLKGame;
import org.brironor.bean.Gate;
import org.brironor.entity.Grid;
import org.brironor.entity.ProgressBar;
import org.brironor.resource.GameResource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of a level, on boards laid out by hand: a game on the stand-in host whose frames are
 * not run, so that nothing moves the tiles but the touches given here.
 */
class GameRulesTest {
	private static LLKGame game;
	/**
	 * The screen from the latest play call; board, tap, joins and win all act on it.
	 */
	private GameScreen screen;

	@BeforeAll
	static void load(@TempDir Path home) {
		// Preferences are read and written under user.home, so pointing it at a new temporary
		// folder makes each run start with no saved progress.
		System.setProperty("user.home", home.toString());
		game = new LLKGame();
		// Building the host sets the Gdx globals, but its run loop is never started, so its
		// frame() never runs and every delta the screens get stays 0.
		new ConsoleApplication(game, new BufferedReader(new StringReader("")),
				new PrintStream(OutputStream.nullOutputStream()));
		game.create();
		// Advances six frames before any test.
		for (int frame = 0; frame < 6; frame++) {
			game.render();
		}
	}

	/**
	 * Names a region by its atlas position, because new TextureRegion copies of one icon are
	 * distinct objects but share this origin.
	 */
	private static String origin(TextureRegion region) {
		return region.getRegionX() + "," + region.getRegionY();
	}

	private GameScreen play(int levelNumber) {
		Gate gate = LLKGame.getGate(0);
		// setScreen hides the previous screen, so each call replaces the test's level.
		screen = new CommonGameScreen(game, gate.getLevelByLevel(levelNumber), gate);
		game.setScreen(screen);
		return screen;
	}

	/**
	 * Lays out the board of level 1 from rows of six cells, the top row first: '.' is empty and a
	 * letter is a tile, equal letters equal tiles. Returns the tiles named 'A', left to right and
	 * top to bottom.
	 */
	private List<Grid> board(String... rows) {
		play(1);
		List<Grid> tiles = new ArrayList<>();
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 6; col++) {
				char cell = rows[row].charAt(col);
				// Board rows run top to bottom into grid rows 8 down to 1, and columns shift by
				// one: rows[7].charAt(0) sets grid[1][1].
				Grid grid = screen.grid[8 - row][col + 1];
				grid.setState(cell == '.' ? Grid.HIDE : Grid.COMMON);
				if (cell != '.') {
					// The letter picks the icon index, so 'A' gives iconcommon0 and 'C' gives
					// iconcommon2.
					grid.setRegion(new TextureRegion(GameResource.instance.getTexture("iconcommon" + (cell - 'A'))));
				}
				if (cell == 'A') {
					// Scan order makes tiles.get(0) the upper tile, or the left one on a shared
					// row.
					tiles.add(grid);
				}
			}
		}
		return tiles;
	}

	private void tap(Grid grid) {
		int x = (int) grid.x + 36;
		// Flips y against the 800-pixel screen height, since touches count y down from the top,
		// and moves 36 pixels into the tile on each axis.
		int y = (int) (800 - grid.y - 36);
		screen.touchDown(x, y, 0, 0);
		screen.touchUp(x, y, 0, 0);
	}

	/**
	 * Taps the two 'A' tiles and returns the score they gave, one a cell of the path with its ends,
	 * or 0 when they stay.
	 */
	private int joins(String... rows) {
		List<Grid> pair = board(rows);
		tap(pair.get(0));
		tap(pair.get(1));
		// A pair is removed together or not at all.
		assertEquals(pair.get(0).isAlive(), pair.get(1).isAlive());
		return GameScreen.score.get();
	}

	@Test
	void equalTilesJoinByTheShortestPathOfAtMostTwoTurns() {
		// The score counts path cells with both ends. For the straight case, A at columns 0 and 4
		// gives 5. For one turn, A at (row 5, col 2) and (row 7, col 0) runs down two cells and
		// left two: 1 + 2 + 2 = 5.
		assertEquals(5, joins("......", "......", "BB....", "......", "......", "......", "......", "A...A."), "straight");
		assertEquals(5, joins("......", "......", "BB....", "......", "......", "..A...", "C.....", "A....."), "one turn");
		assertEquals(5, joins("......", "......", "BB....", "......", "......", "D.A...", "......", "A.E..."), "two turns");
		// Both A's are walled in along the top row, so the path leaves the board: up 1, across 6,
		// down 1 gives 8.
		assertEquals(8, joins("ACDEFA", "......", "BB....", "......", "......", "......", "......", "......"), "the border");
	}

	@Test
	void aBlockedPairStaysAndOnlyTheSelectionMoves() {
		// The first A is boxed in by C, D, E and F, so no path reaches it.
		List<Grid> pair = board("......", "......", "BB....", "..C...", ".DAE..", "..F...", "......", ".....A");
		tap(pair.get(0));
		tap(pair.get(1));
		assertTrue(pair.get(0).isAlive() && pair.get(1).isAlive());
		// A failed second tap makes that tile the new selection.
		assertSame(pair.get(1), screen.preGrid);
		// Every route from (5,2) to (7,0) past C, D, E and F needs a third turn, so nothing is
		// scored.
		assertEquals(0, joins("......", "......", "BB....", "......", "C.....", ".DA...", "..E...", "AF...."), "three turns");
	}

	@Test
	void tilesSlideAsTheLevelsRefreshModelSays() {
		// The expected column and row of the tile that starts at grid[2][2], indexed by refresh
		// model. For example, model 1 moves it to column 2, row 8.
		int[][] ends = { { 2, 2 }, { 2, 8 }, { 2, 1 }, { 1, 2 }, { 6, 2 }, { 1, 2 }, { 2, 1 }, { 3, 2 }, { 2, 4 },
				{ 1, 1 }, { 3, 4 } };
		for (int model = 0; model < ends.length; model++) {
			// The adjacent A pair always joins, which triggers the slide under the model set
			// below.
			List<Grid> pair = board("......", "......", "....AA", "......", "......", "......", ".C....", "......");
			Grid tile = screen.grid[2][2];
			screen.setModel(model);
			tap(pair.get(0));
			tap(pair.get(1));
			assertEquals(ends[model][0] + "," + ends[model][1], tile.getXpos() + "," + tile.getYpos(), "model " + model);
			// The grid array must also hold the tile at its new index, not only report the new
			// position.
			assertSame(tile, screen.grid[tile.getYpos()][tile.getXpos()]);
		}
	}

	/** Wins the level with the gate at a level, and tells what the result dialog offers. */
	private String win(int gateLevel, int levelNumber) {
		LLKGame.getGate(0).setLevel(gateLevel);
		play(levelNumber).toWin();
		// Throws away earlier draws, so the next take holds only the dialog.
		SpriteBatch.takeFrame();
		screen.dialog.draw();
		List<String> drawn = SpriteBatch.takeFrame().stream().map(region -> region.name).toList();
		assertTrue(drawn.contains("shenglibiaozhi"));
		return drawn.contains("xiayiguan") ? "next" : drawn.contains("xiayiguan01") ? "none" : "?";
	}

	@Test
	void winningTheCurrentLevelUnlocksTheNextAndTheDialogOffersAnOpenNextLevel() {
		assertEquals("next", win(1, 1));
		assertEquals(2, LLKGame.getGate(0).getLevel());
		// Winning an earlier level leaves a higher unlocked level unchanged.
		assertEquals("next", win(5, 1));
		assertEquals(5, LLKGame.getGate(0).getLevel());
		// On level 54 the dialog draws xiayiguan01 instead of xiayiguan.
		assertEquals("none", win(54, 54));
		assertEquals(54, LLKGame.getGate(0).getLevel());
	}

	@Test
	void aCountOf99ShowsTheMaxBadgeUntilOneIsUsed() {
		LLKGame.getGate(0).setBombCount(99);
		play(1);
		SpriteBatch.takeFrame();
		screen.draw();
		assertTrue(SpriteBatch.takeFrame().stream().anyMatch(region -> region.name.equals("maxcount")));
		// This point uses a bomb, as the count drop to 98 confirms.
		screen.touchDown(130, 757, 0, 0);
		screen.touchUp(130, 757, 0, 0);
		assertEquals(98, LLKGame.getGate(0).getBombCount());
		screen.draw();
		assertFalse(SpriteBatch.takeFrame().stream().anyMatch(region -> region.name.equals("maxcount")));
	}

	@Test
	void addedTimeNeverPassesTheStartingTotalAndTheAlarmSoundsUnderASixth() {
		ProgressBar bar = new ProgressBar(0, 760, 350, 30000);
		float full = bar.getProgressX();
		bar.addTime(-10000);
		assertTrue(bar.getProgressX() < full);
		// Starting from 30000, removing 10000 leaves 20000. Adding 15000 would reach 35000 but
		// stops at the full bar.
		bar.addTime(15000);
		assertEquals(full, bar.getProgressX());
		bar.addTime(-25000);
		assertFalse(bar.isAlarm());
		// 5000 left is exactly a sixth of 30000, which gives no alarm; 4999 is under it.
		bar.addTime(-1);
		assertTrue(bar.isAlarm());
	}

	@Test
	void iconsArePickedWithoutRepeats() {
		Set<String> all = new HashSet<>();
		for (TextureRegion region : GameResource.instance.getTextures(GameResource.iconCommon, 18)) {
			all.add(origin(region));
		}
		assertEquals(18, all.size());
		// Asking for more than the 18 distinct common icons gives an empty array.
		assertEquals(0, GameResource.instance.getTextures(GameResource.iconCommon, 19).length);
		TextureRegion[] picks = GameResource.instance.getTextures(5, 2, 1);
		// Picks 5, 2 and 1 give 8 distinct regions; indices 5 and 6 must be skill icons and index
		// 7 a boss icon.
		assertEquals(8, new HashSet<>(Arrays.stream(picks).map(GameRulesTest::origin).toList()).size());
		Set<String> skills = new HashSet<>();
		for (String name : GameResource.iconSkill) {
			skills.add(origin(GameResource.instance.getTexture(name)));
		}
		assertTrue(skills.contains(origin(picks[5])) && skills.contains(origin(picks[6])));
		assertTrue(Arrays.stream(GameResource.iconBoss)
				.anyMatch(name -> origin(GameResource.instance.getTexture(name)).equals(origin(picks[7]))));
	}
}
