/*
 * Tests the bean classes without the game running; each test starts from Gate.init and builds a
 * Level or takes one from Gate.gates.
 */
package org.brironor.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Stars, the modes' star totals, unlocking and item counts. */
class LevelTest {
	@BeforeEach
	void init() {
		Gate.init();
	}

	/**
	 * Each row gives mode, boss flag, time used and stars; in mode 0, for example, a normal level
	 * earns 2 stars at 20000 ms and 1 at 20001, and a boss level 2 at 40000 and 1 at 40001.
	 */
	@ParameterizedTest(name = "mode {0}, boss {1}, {2} ms: {3} stars")
	@CsvSource({ "0, false, 10000, 3", "0, false, 20000, 2", "0, false, 20001, 1", "0, true, 20000, 3",
			"0, true, 40000, 2", "0, true, 40001, 1", "1, false, 10000, 3", "1, false, 15000, 2", "1, false, 15001, 1",
			"1, true, 40000, 2", "2, false, 10000, 3", "2, false, 20000, 2", "2, false, 20001, 1", "2, true, 20000, 3",
			"2, true, 40000, 2", "2, true, 40001, 1" })
	void starsFollowTheModeAndTheTimeUsed(int model, boolean boss, long useTime, int stars) {
		// Only the boss flag and the eighth argument, 0 for boss levels and -1 otherwise, change
		// between rows.
		Level level = new Level(1, model, boss, 6, 6, 0, 0, boss ? 0 : -1, 20, 0, 90000);
		level.setUseTime(useTime);
		level.generateStar();
		assertEquals(stars, level.getStarCount());
	}

	@Test
	void onlyABetterRecordRaisesTheModesStarTotal() {
		// The star total follows the best record: 1 star, then 3, and a later 1-star run leaves
		// both total and maximum at 3.
		Gate gate = Gate.gates[Gate.MODEL_FALLOW];
		Level level = gate.getLevelByLevel(1);
		level.setUseTime(30000);
		level.generateStar();
		assertEquals(1, gate.getCurrCount());
		level.setUseTime(5000);
		level.generateStar();
		assertEquals(3, gate.getCurrCount());
		level.setUseTime(30000);
		level.generateStar();
		assertEquals(3, gate.getCurrCount());
		assertEquals(3, level.getMaxStarCount());
	}

	@Test
	void theLastLevelStaysTheLast() {
		Gate gate = Gate.gates[Gate.MODEL_BATTLE];
		// From 53 one upgrade reaches 54, and a second one stays there.
		gate.setLevel(53);
		gate.upgrade();
		assertEquals(54, gate.getLevel());
		gate.upgrade();
		assertEquals(54, gate.getLevel());
	}

	@Test
	void itemCountsStayFrom0To99() {
		// addBombCount stops at 99 and reduceBombCount at 0.
		Gate gate = Gate.gates[Gate.MODEL_BATTLE];
		gate.setBombCount(99);
		gate.addBombCount();
		assertEquals(99, gate.getBombCount());
		gate.setBombCount(0);
		gate.reduceBombCount();
		assertEquals(0, gate.getBombCount());
	}
}
