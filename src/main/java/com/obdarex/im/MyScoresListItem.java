/*
 * Scores-menu row that reuses the two-line holder and gives setSrcIcon its own four icons.
 */
package com.obdarex.im;

/**
 * A row of the scores menu.
 */
class MyScoresListItem extends MyTypesListItem {

	/** One icon per row, in the order of scores_menu_array. */
	@Override
	int[] icons() {
		return new int[] {R.drawable.scores_stats, R.drawable.scores_millionaire, R.drawable.scores_incorrect,
				R.drawable.scores_delete};
	}
}
