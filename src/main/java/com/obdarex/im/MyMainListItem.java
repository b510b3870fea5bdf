/*
 * Row holder for the main menu whose icon is chosen by position. setSrcIcon indexes icons(), which
 * subclasses override, so the same setter reads the table of whatever row kind the object is.
 */
package com.obdarex.im;

/**
 * A row of Main's menu. setSrcIcon takes the row index and keeps that row's icon.
 */
class MyMainListItem {
	private String topText;
	private int srcIcon;

	/** One icon per row, in the order of main_menu_array. */
	int[] icons() {
		return new int[] {R.drawable.main_tests, R.drawable.main_readings, R.drawable.main_random,
				R.drawable.main_scores, R.drawable.main_millionaire, R.drawable.main_audio,
				R.drawable.main_settings, R.drawable.main_about, R.drawable.main_exit};
	}

	public String getTopText() {
		return topText;
	}

	public void setTopText(String topText) {
		this.topText = topText;
	}

	public int getSrcIcon() {
		return srcIcon;
	}

	/**
	 * A row past the table's end throws; here row 9 fails against nine icons.
	 */
	public void setSrcIcon(int row) {
		this.srcIcon = icons()[row];
	}
}
