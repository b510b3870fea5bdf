/*
 * Groups static helpers for the theme and colours, read from the "pref" preferences, with instance
 * methods that wrap the same preferences for scores. Scores live under "score_<type>_<test>", with
 * -1 meaning absent, and the best millionaire level lives under "millionaire". Wrong answers are a
 * serialized TreeSet of Incorrect in a private file. That file is always rewritten whole: read it,
 * drop one test's entries, add the new ones, write it back.
 */
package com.obdarex.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentStatus;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Theme, dialogs and toasts, and what the app stores: test scores and the millionaire result in the
 * "pref" preferences, the wrong answers in the private file "incorrect".
 */
public class Utils {
	private static final String INCORRECT_FILE = "incorrect";
	/**
	 * Indexed by millionaire level 0 to 3.
	 */
	private static final String[] MILLIONAIRE_PRIZES = {"$0", "$1000", "$32000", "$1000000"};

	private Context context;
	private SharedPreferences prefs;

	public Utils(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/** The light theme when "inverse" is set, else the dark one. */
	public static void setTheme(Activity activity) {
		activity.setTheme(isInverse(activity) ? R.style.ThemeLight : R.style.ThemeDark);
	}

	public static boolean isInverse(Context context) {
		return context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("inverse", false);
	}

	public static boolean isLarge(Context context) {
		return context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("largeFont", false);
	}

	/** Option text colour that reads on the theme that setTheme picks. */
	public static int getColor(Context context) {
		return isInverse(context) ? Color.BLACK : Color.WHITE;
	}

	public static void showDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}

	/** The stored wrong answers; an empty set when none are stored. */
	@SuppressWarnings("unchecked")
	public static TreeSet<Incorrect> readIncorrect(Context context) {
		try {
			// Any failure, such as a missing file on first use or content that is not a TreeSet,
			// lands in the catch and yields an empty set.
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(INCORRECT_FILE));
			TreeSet<Incorrect> set = (TreeSet<Incorrect>) in.readObject();
			in.close();
			return set;
		} catch (Exception e) {
			return new TreeSet<Incorrect>();
		}
	}

	/**
	 * Replaces the stored wrong answers of one test with the questions (0-based) missed now.
	 */
	public static void writeIncorrect(Context context, int type, int test, List<Integer> missed) {
		TreeSet<Incorrect> set = readIncorrect(context);
		// Entries are removed through the iterator, since removing from the set directly while
		// iterating would throw ConcurrentModificationException.
		Iterator<Incorrect> itr = set.iterator();
		while (itr.hasNext()) {
			Incorrect incorrect = itr.next();
			if (incorrect.type == type && incorrect.test == test)
				itr.remove();
		}
		// Question indices are 0-based; TreeSet orders and deduplicates its elements by comparing
		// them, so Incorrect must be comparable.
		for (int question : missed)
			set.add(new Incorrect(type, test, question));
		try {
			// MODE_PRIVATE replaces the file's content, so the whole set is written every time.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(INCORRECT_FILE, Context.MODE_PRIVATE));
			out.writeObject(set);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUserConsent(Context context, ConsentStatus status) {
		// Stores the enum constant's name, which ConsentStatus.valueOf can map back to the
		// constant.
		context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("consent", status.name()).apply();
	}

	/** A toast, with larger text when large is set. */
	public void showToast(boolean large, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		// The custom view replaces the toast's default look entirely; setTextSize takes scaled
		// pixels and setPadding takes pixels.
		if (large) {
			TextView view = new TextView(context);
			view.setText(text);
			view.setTextSize(24);
			view.setTextColor(Color.WHITE);
			view.setBackgroundColor(Color.DKGRAY);
			view.setPadding(24, 16, 24, 16);
			toast.setView(view);
		}
		toast.show();
	}

	public void setScore(int type, int test, int score) {
		// apply writes to disk later, but the in-memory preferences hold the new value at once, so
		// a following getScoreInt reads it.
		prefs.edit().putInt("score_" + type + "_" + test, score).apply();
	}

	/** The stored score out of 10, or -1 when the test is not done yet. */
	public int getScoreInt(int type, int test) {
		return prefs.getInt("score_" + type + "_" + test, -1);
	}

	public String getScore(int type, int test) {
		int score = getScoreInt(type, test);
		return score == -1 ? "not done yet" : "score: " + score + "/10";
	}

	/** Green for passed (7 and up), red for not passed (0 to 6), grey for not done. */
	public int getTextColor(int type, int test) {
		int score = getScoreInt(type, test);
		return score >= 7 ? 0xFF4CAF50 : score >= 0 ? 0xFFF44336 : Color.GRAY;
	}

	public int getImageScoreSrc(int type, int test) {
		int score = getScoreInt(type, test);
		// Same thresholds as getTextColor: 7 gives the passed icon, 0 the failed one, and the
		// default -1 the none icon.
		return score >= 7 ? R.drawable.score_passed : score >= 0 ? R.drawable.score_failed : R.drawable.score_none;
	}

	public void deleteScore() {
		SharedPreferences.Editor editor = prefs.edit();
		// Only score keys are removed; the millionaire level, the theme and consent settings and
		// the incorrect file stay.
		for (String key : prefs.getAll().keySet()) {
			if (key.startsWith("score_"))
				editor.remove(key);
		}
		editor.apply();
	}

	/** Level 0-3: the last guaranteed prize reached, 3 for a won game. The best level is kept. */
	public void writeMillionaireScore(int level) {
		// The -1 default lets a first game store even level 0; afterwards only a higher level
		// replaces the stored one, so a $0 game after a $1000 one keeps level 1.
		if (level > prefs.getInt("millionaire", -1))
			prefs.edit().putInt("millionaire", level).apply();
	}

	public String getMillionaireScore() {
		int level = prefs.getInt("millionaire", -1);
		// For example, level 2 reads as the third prize in MILLIONAIRE_PRIZES.
		return level == -1 ? "You have not played the game yet." : "Your best prize: " + MILLIONAIRE_PRIZES[level];
	}
}
