/*
 * Single-field holder for the text of one search-result row.
 */
package com.obdarex.im;

/**
 * A search match: HTML text.
 */
class MyResultsListItem {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
