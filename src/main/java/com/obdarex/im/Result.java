/*
 * Shows the outcome of a question sheet from parallel arrays passed as extras, one entry per
 * question, and records which questions were missed. The options are gathered into abcd so that a
 * stored option index picks the column. The HTML-marked question and right answer are kept in
 * fields so a click can forward them to Description. Type 4 also requires the typed entry to match
 * its key.
 */
package com.obdarex.im;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * MySheet1's results: the score and a row per question with the chosen and the right option. The
 * missed questions are stored, and a row opens Description for its question.
 */
public class Result extends ListActivity {
	/**
	 * Filled in onCreate and read by position in onListItemClick, so list positions must equal
	 * question indices.
	 */
	String[] questions, answers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setTheme(this);
		setContentView(R.layout.result);

		Bundle extras = getIntent().getExtras();
		int type = extras.getInt("type");
		// Indexed as abcd[option][question]; for example, correct[2] == 1 picks the b option of
		// the third question.
		String[][] abcd = {extras.getStringArray("a"), extras.getStringArray("b"), extras.getStringArray("c"),
				extras.getStringArray("d")};
		String[] q = extras.getStringArray("q"), key = extras.getStringArray("key"),
				correctAnswer = extras.getStringArray("correctAnswer"), entry = extras.getStringArray("entry");
		int[] correct = extras.getIntArray("correct"), answer = extras.getIntArray("answer");
		((TextView) findViewById(R.id.score)).setText(extras.getString("score"));

		questions = new String[q.length];
		answers = new String[q.length];
		List<Integer> missed = new ArrayList<Integer>();
		List<CharSequence> rows = new ArrayList<CharSequence>();
		for (int i = 0; i < q.length; i++) {
			// Braces mark the span to underline and become HTML u tags.
			questions[i] = q[i].replace("{", "<u>").replace("}", "</u>");
			answers[i] = "<b>" + abcd[correct[i]][i] + "</b>";
			String row = questions[i] + "<br>Your answer: " + abcd[answer[i]][i] + "<br>Right answer: " + answers[i];
			// Type 4 counts only with the right choice and the right typed entry, as MySheet1 scores it.
			boolean wrong = answer[i] != correct[i];
			if (type == 4) {
				// String.valueOf turns a null entry into the text "null", so trim cannot throw;
				// the match ignores case and surrounding spaces, but key[i] must be present.
				wrong = wrong || !key[i].equalsIgnoreCase(String.valueOf(entry[i]).trim());
				answers[i] += "<br>" + correctAnswer[i];
				row += "<br>Your entry: " + (entry[i] == null ? "-" : entry[i]) + "<br>" + correctAnswer[i];
			}
			if (wrong)
				missed.add(i);
			rows.add(Html.fromHtml(row));
		}
		// Replaces this test's stored misses even when the list is empty, which clears them after
		// a perfect run.
		Utils.writeIncorrect(this, type, extras.getInt("test"), missed);
		setListAdapter(new ArrayAdapter<CharSequence>(this, R.layout.row_search_results, R.id.text, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, Description.class);
		intent.putExtra("q", questions[position]);
		intent.putExtra("answer", answers[position]);
		startActivity(intent);
	}
}
