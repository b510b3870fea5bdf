/*
 * Plain holder for one row of a test list, filled through setters and read by an adapter. Unset
 * fields keep Java defaults: a null score text and 0 for the colour and icon.
 */
package com.obdarex.im;

/**
 * A test row: its name, number, score text with its colour, and score icon.
 */
class MyListItem {
	private String testName;
	private int testNumber;
	private String testScore;
	private int textColor;
	private int iconSrc;

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public int getTestNumber() {
		return testNumber;
	}

	public void setTestNumber(int testNumber) {
		this.testNumber = testNumber;
	}

	public String getTestScore() {
		return testScore;
	}

	public void setTestScore(String testScore) {
		this.testScore = testScore;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getIconSrc() {
		return iconSrc;
	}

	public void setIconSrc(int iconSrc) {
		this.iconSrc = iconSrc;
	}
}
