/*
 * Runs one test question by question, keeping all progress in the TestSet taken from the intent.
 * The set's index says which question is shown, and each Question holds the chosen option text.
 * The next button's visibility doubles as the answered flag shared by getAnswer and next.
 * Subclasses hook in through showQuestion and getQuestion.
 */
package com.obdarex.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdarex.im.domain.Question;
import com.obdarex.im.domain.TestSet;

import java.util.Arrays;
import java.util.List;

/**
 * Takes the test of the "testset" extra from its current index; the answers go into the set,
 * which TestResultsActivity gets after the tenth question.
 */
public class TestSheetActivity extends Activity {
	TestSet testSet;
	TextView questionText;
	Button nextBT;
	/**
	 * The four option views in a-to-d order, so a list index equals an option index.
	 */
	List<TextView> abcd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setTheme(this);
		setContentView(R.layout.mysheet1);

		testSet = (TestSet) getIntent().getExtras().get("testset");
		((TextView) findViewById(R.id.testname)).setText(testSet.getTitle());
		questionText = (TextView) findViewById(R.id.question);
		nextBT = (Button) findViewById(R.id.nextBT);
		abcd = Arrays.asList((TextView) findViewById(R.id.a), (TextView) findViewById(R.id.b),
				(TextView) findViewById(R.id.c), (TextView) findViewById(R.id.d));
		showQuestion();
	}

	/**
	 * Valid only while the index is below the question count; next hands the set on when the index
	 * reaches 10.
	 */
	Question getQuestion() {
		return testSet.getQuestions().get(testSet.getIndex());
	}

	/**
	 * As in MySheet1: braces underline a span, else the dotted gap shows as a blank. Option views
	 * past the question's options are hidden.
	 */
	void showQuestion() {
		Question question = getQuestion();
		String text = (testSet.getIndex() + 1) + ". " + question.getQuestion();
		if (text.contains("{"))
			questionText.setText(Html.fromHtml(text.replace("{", "<u>").replace("}", "</u>")), TextView.BufferType.SPANNABLE);
		else
			questionText.setText(text.replace(".........", "_________"));

		for (int i = 0; i < abcd.size(); i++) {
			TextView option = abcd.get(i);
			// Besides filling the text, this resets the colours left by the previous answer; a
			// three-option question hides d so it cannot be tapped.
			if (i < question.getOptions().size()) {
				// The label comes from the position: 'a' + 2 gives (c).
				option.setText("(" + (char) ('a' + i) + ") " + question.getOptions().get(i));
				option.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_enabled));
				option.setTextColor(Utils.getColor(this));
				option.setVisibility(View.VISIBLE);
			} else
				option.setVisibility(View.GONE);
		}
	}

	/**
	 * One choice per question: it is stored as the answer and marked, with the right option shown
	 * when it is wrong.
	 */
	public void getAnswer(View v) {
		// Taps after the first answer are ignored, so the first choice stands.
		if (nextBT.getVisibility() == View.VISIBLE)
			return;
		Question question = getQuestion();
		int chosen = abcd.indexOf(v);
		// abcd holds the clicked views themselves, so indexOf finds the choice. The right view is
		// found from the position of the correct text among the options, which must be one of them
		// or get(-1) throws.
		TextView right = abcd.get(question.getOptions().indexOf(question.getCorrect()));
		question.setAnswer(question.getOptions().get(chosen));

		right.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_correct));
		right.setTextColor(Color.BLACK);
		if (v != right) {
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wrong));
			((TextView) v).setTextColor(Color.BLACK);
		}
		nextBT.setVisibility(View.VISIBLE);
	}

	public void next(View v) {
		// The index moves before the check, so after the tenth answer it is 10 and the set, with
		// its answers, goes to TestResultsActivity; finish removes this sheet from the back stack.
		testSet.setIndex(testSet.getIndex() + 1);
		if (testSet.getIndex() == 10) {
			Intent intent = new Intent(this, TestResultsActivity.class);
			intent.putExtra("testset", testSet);
			startActivity(intent);
			finish();
		} else {
			// Hiding the button lets getAnswer accept a tap on the new question.
			nextBT.setVisibility(View.GONE);
			showQuestion();
		}
	}
}
