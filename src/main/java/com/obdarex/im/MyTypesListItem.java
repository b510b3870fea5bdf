/*
 * Two-line row holder that adds a description under the title. It overrides icons() so setSrcIcon
 * maps positions 0 to 4 onto the test-type icons; subclasses override it again.
 */
package com.obdarex.im;

/**
 * A row with a description under its title, one per test type.
 */
class MyTypesListItem extends MyMainListItem {
	private String bottomText;

	/** One icon per row, in the order of types_menu_array. */
	@Override
	int[] icons() {
		return new int[] {R.drawable.type_grammar, R.drawable.type_vocabulary, R.drawable.type_prepositions,
				R.drawable.type_idioms, R.drawable.type_errors};
	}

	public String getBottomText() {
		return bottomText;
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
	}
}
