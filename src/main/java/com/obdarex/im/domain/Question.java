/*
 * Serializable question carried inside a TestSet between activities. correct and answer are option
 * texts compared with equals, and answer stays null until setAnswer is called.
 */
package com.obdarex.im.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a test: its text, its options, the right option's text and the answer given.
 */
public class Question implements Serializable {
	private static final long serialVersionUID = 1L;
	private String question;
	private List<String> options;
	private String correct;
	private String answer;

	/**
	 * options is kept as passed, so it must be a serializable List for the set to go into an
	 * Intent.
	 */
	public Question(String question, List<String> options, String correct) {
		this.question = question;
		this.options = options;
		this.correct = correct;
	}

	public String getQuestion() {
		return question;
	}

	public List<String> getOptions() {
		return options;
	}

	public String getCorrect() {
		return correct;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
