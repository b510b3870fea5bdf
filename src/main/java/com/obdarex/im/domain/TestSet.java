/*
 * Carries a whole test and its progress through Intent extras. Extras are serialized, so each
 * screen gets its own copy, and changes made in one activity reach the next only when the set is
 * passed on again.
 */
package com.obdarex.im.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The questions of one test, with the index of the question being taken. Passed between screens
 * as the "testset" extra.
 */
public class TestSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private int type;
	private int test;
	/**
	 * Position of the question being shown; it starts at 0 and TestSheetActivity.next advances it.
	 */
	private int index = 0;
	private List<Question> questions;

	public TestSet(String title, int type, int test, List<Question> questions) {
		this.title = title;
		this.type = type;
		this.test = test;
		this.questions = questions;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getTest() {
		return test;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<Question> getQuestions() {
		return questions;
	}
}
