/*
 * Reading-lesson row that only swaps the icon table used by the inherited setSrcIcon.
 */
package com.obdarex.im;

/**
 * A reading lesson row.
 */
class MyReadingsListItem extends MyTypesListItem {

	/** One icon per row, in the order of read_menu_array. */
	@Override
	int[] icons() {
		return new int[] {R.drawable.reading_postman, R.drawable.reading_animals, R.drawable.reading_anywhere};
	}
}
