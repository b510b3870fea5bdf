/*
 * Scores a finished TestSet by comparing each question's stored answer text with its right option,
 * and builds an HTML row per question. For every task except hangman it saves the score and the
 * missed indices through Utils. Hangman runs arrive here too but leave no record, which GamesTest
 * checks.
 */
package com.obdarex.im;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdarex.im.domain.Question;
import com.obdarex.im.domain.TestSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The score of a finished "testset" and each question with the given and the right answer. Unless
 * the task is "hangman", the score and the missed questions are stored.
 */
public class TestResultsActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setTheme(this);
		setContentView(R.layout.result);

		TestSet testSet = (TestSet) getIntent().getExtras().get("testset");
		String task = getIntent().getExtras().getString("task");

		int score = 0;
		List<Integer> missed = new ArrayList<Integer>();
		List<CharSequence> rows = new ArrayList<CharSequence>();
		for (int i = 0; i < testSet.getQuestions().size(); i++) {
			Question question = testSet.getQuestions().get(i);
			// The comparison is on option text; a question never answered has a null answer and
			// counts as missed.
			if (question.getCorrect().equals(question.getAnswer()))
				score++;
			else
				missed.add(i);
			rows.add(Html.fromHtml((i + 1) + ". " + question.getQuestion().replace("{", "<u>").replace("}", "</u>")
					+ "<br>Your answer: " + question.getAnswer() + "<br>Right answer: <b>" + question.getCorrect() + "</b>"));
		}
		((TextView) findViewById(R.id.score)).setText("Your score: " + score + "/10");

		// Putting the constant first means a missing task extra does not throw, and the results
		// are saved.
		if (!"hangman".equalsIgnoreCase(task)) {
			new Utils(this).setScore(testSet.getType(), testSet.getTest(), score);
			Utils.writeIncorrect(this, testSet.getType(), testSet.getTest(), missed);
		}
		setListAdapter(new ArrayAdapter<CharSequence>(this, R.layout.row_search_results, R.id.text, rows));
	}
}
