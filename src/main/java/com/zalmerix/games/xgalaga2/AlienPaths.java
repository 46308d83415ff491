package com.zalmerix.games.xgalaga2;

/**
 * Attack paths: paths[path][step] = {heading, updates}, headings as in Aliens.moves, each path
 * ended by {-1, -1}. Paths 0 and 1 are the dives out of the convoy; paths 2 to 9 are the swoops an
 * attacker joins at the step that matches its heading, so together they hold all 16 headings.
 */
final class AlienPaths {

	private AlienPaths() {
	}

	/**
	 * Each step holds its heading for the given number of updates, so path 0 lasts 4 + 7 × 3 + 20
	 * = 45 updates and path 4 lasts 8 + 14 × 6 + 12 = 104. Every path must keep its {-1, -1} end,
	 * since that marks the last step.
	 */
	public static final int[][][] paths = {
		// 0: rise, loop out to the left and dive
		{{0, 4}, {15, 3}, {14, 3}, {13, 3}, {12, 3}, {11, 3}, {10, 3}, {9, 3}, {8, 20}, {-1, -1}},
		// 1: rise, loop out to the right and dive
		{{0, 4}, {1, 3}, {2, 3}, {3, 3}, {4, 3}, {5, 3}, {6, 3}, {7, 3}, {8, 20}, {-1, -1}},
		// 2: bend left and back
		{{8, 10}, {9, 5}, {10, 5}, {11, 5}, {10, 5}, {9, 5}, {8, 10}, {-1, -1}},
		// 3: bend right and back
		{{8, 10}, {7, 5}, {6, 5}, {5, 5}, {6, 5}, {7, 5}, {8, 10}, {-1, -1}},
		// 4: a full clockwise loop
		{{9, 8}, {10, 6}, {11, 6}, {12, 6}, {13, 6}, {14, 6}, {15, 6}, {0, 6}, {1, 6}, {2, 6},
			{3, 6}, {4, 6}, {5, 6}, {6, 6}, {7, 6}, {8, 12}, {-1, -1}},
		// 5: a full anticlockwise loop
		{{7, 8}, {6, 6}, {5, 6}, {4, 6}, {3, 6}, {2, 6}, {1, 6}, {0, 6}, {15, 6}, {14, 6},
			{13, 6}, {12, 6}, {11, 6}, {10, 6}, {9, 6}, {8, 12}, {-1, -1}},
		// 6: zigzag starting left
		{{10, 8}, {8, 4}, {6, 8}, {8, 4}, {10, 8}, {8, 4}, {6, 8}, {-1, -1}},
		// 7: zigzag starting right
		{{6, 8}, {8, 4}, {10, 8}, {8, 4}, {6, 8}, {8, 4}, {10, 8}, {-1, -1}},
		// 8: sweep across to the right
		{{8, 6}, {7, 4}, {6, 4}, {5, 4}, {4, 10}, {5, 4}, {6, 4}, {7, 4}, {8, 10}, {-1, -1}},
		// 9: sweep across to the left
		{{8, 6}, {9, 4}, {10, 4}, {11, 4}, {12, 10}, {11, 4}, {10, 4}, {9, 4}, {8, 10}, {-1, -1}}
	};
}
