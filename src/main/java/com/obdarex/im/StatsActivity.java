/*
 * Builds one summary line per test type from the stored scores, taking labels from the types menu
 * and each type's test count from Const.
 */
package com.obdarex.im;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * For each test type: the tests done of all, the tests passed (7 and up) and the average score.
 */
public class StatsActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setTheme(this);
		setContentView(R.layout.mylisting);

		Utils u = new Utils(this);
		String[] typesMenu = getResources().getStringArray(R.array.types_menu_array);
		List<String> rows = new ArrayList<String>();
		for (int type = 0; type < typesMenu.length; type++) {
			// all leaves out the instructions entry, and a score of -1 means not done, so that
			// test is skipped.
			int all = Const.getTestNamesLang(type).length - 1, done = 0, passed = 0, sum = 0;
			for (int test = 1; test <= all; test++) {
				int score = u.getScoreInt(type, test);
				if (score >= 0) {
					done++;
					sum += score;
					if (score >= 7)
						passed++;
				}
			}
			// Locale.US keeps a decimal point. Scores 7, 8 and 4 give 19/3 = 6.3, and with nothing
			// done a dash is shown instead of dividing by zero.
			String average = done == 0 ? "-" : String.format(Locale.US, "%.1f", (float) sum / done);
			rows.add(typesMenu[type] + "\ndone: " + done + " of " + all + ", passed: " + passed + ", average: " + average);
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.row_search_results, R.id.text, rows));
	}
}
