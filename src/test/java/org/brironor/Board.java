package org.brironor;

import java.util.List;

import org.brironor.Player.Region;

/**
 * The tiles of a drawn board, read from a frame, and the rule they are played by: two equal tiles
 * go when a line of at most three straight legs through empty cells joins them.
 */
public class Board {
	/**
	 * Cells are 72 pixels square, 8 columns by 10 rows.
	 */
	private static final int COLS = 8;
	private static final int ROWS = 10;
	private final Region[][] tiles = new Region[ROWS][COLS];

	public Board(List<Region> frame) {
		for (Region r : frame) {
			// Only regions named icon… that are exactly 72 by 72 count as tiles. Two tiles mapping
			// to one cell keep the later one.
			if (r.name().startsWith("icon") && r.w() == 72 && r.h() == 72) {
				tiles[row(r)][col(r)] = r;
			}
		}
	}

	public static int col(Region tile) {
		// For example, x 24 is column 1 and x 96 is column 2.
		return (tile.x() - 24) / 72 + 1;
	}

	public static int row(Region tile) {
		// A higher y is a lower row. For example, y 688 is row 0 and y 616 is row 1.
		return (688 - tile.y()) / 72;
	}

	/** The tile that a hint flag or the selection marks; they are drawn 22 left and 20 below it. */
	public Region flagged(Region mark) {
		// For example, a mark at x 2, y 596 gives row (688 - 596 + 28) / 72 = 1 and column (2 + 22
		// - 24) / 72 + 1 = 1, which is the tile at x 24, y 616.
		return tiles[(688 - mark.y() + 28) / 72][(mark.x() + 22 - 24) / 72 + 1];
	}

	public int count() {
		int count = 0;
		for (Region[] row : tiles) {
			for (Region tile : row) {
				count += tile == null ? 0 : 1;
			}
		}
		return count;
	}

	public Region at(int col, int row) {
		return tiles[row][col];
	}

	/** The first pair of equal tiles named with that prefix that a path joins, or null. */
	public Region[] joinedPair(String prefix) {
		// Cell index i stands for row i / COLS and column i % COLS. Because j starts past i, each
		// pair is tried once, and pairs are tried in row-major order.
		for (int i = 0; i < ROWS * COLS; i++) {
			for (int j = i + 1; j < ROWS * COLS; j++) {
				Region a = tiles[i / COLS][i % COLS];
				Region b = tiles[j / COLS][j % COLS];
				if (a != null && b != null && a.name().startsWith(prefix) && a.name().equals(b.name())
						&& joins(i % COLS, i / COLS, j % COLS, j / COLS)) {
					return new Region[] { a, b };
				}
			}
		}
		return null;
	}

	public boolean joins(Region a, Region b) {
		return joins(col(a), row(a), col(b), row(b));
	}

	/**
	 * The path is tried straight, then with one empty turning cell p, then with two empty turning
	 * cells p and q. That makes at most three legs.
	 */
	private boolean joins(int c1, int r1, int c2, int r2) {
		if (line(c1, r1, c2, r2)) {
			return true;
		}
		for (int p = 0; p < ROWS * COLS; p++) {
			int pc = p % COLS;
			int pr = p / COLS;
			if (tiles[pr][pc] != null || !line(c1, r1, pc, pr)) {
				continue;
			}
			if (line(pc, pr, c2, r2)) {
				return true;
			}
			for (int q = 0; q < ROWS * COLS; q++) {
				if (tiles[q / COLS][q % COLS] == null && line(pc, pr, q % COLS, q / COLS)
						&& line(q % COLS, q / COLS, c2, r2)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the two cells share a row or a column with only empty cells between them. */
	private boolean line(int c1, int r1, int c2, int r2) {
		// Diagonal pairs and a cell paired with itself never form a line. Only the cells strictly
		// between the ends are checked, not the ends themselves.
		if (c1 != c2 && r1 != r2 || c1 == c2 && r1 == r2) {
			return false;
		}
		int dc = Integer.signum(c2 - c1);
		int dr = Integer.signum(r2 - r1);
		for (int c = c1 + dc, r = r1 + dr; c != c2 || r != r2; c += dc, r += dr) {
			if (tiles[r][c] != null) {
				return false;
			}
		}
		return true;
	}
}
