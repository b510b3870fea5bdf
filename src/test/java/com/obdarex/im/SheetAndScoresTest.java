/*
 * Covers taking a ten-question sheet in MySheet1, scoring it, the Result list and its per-question
 * Description, the stored incorrect answers, the error-correction type with typed keys, the scores
 * menu and the retest path. Tests share nothing except application storage. Utils holds scores,
 * and readIncorrect/writeIncorrect hold records grouped by type and test, so each test seeds or
 * reads that storage directly. Hand-built sheet intents copy XMLHelper's question, option and
 * correct-index arrays into the same extras the random-test path produces.
 */
package com.obdarex.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SheetAndScoresTest {
	/**
	 * Answer button ids in option order, so a correct index k selects OPT[k].
	 */
	private static final int[] OPT = {R.id.a, R.id.b, R.id.c, R.id.d};
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Advances main-looper time by ms, so work posted with a delay up to ms has run.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Pops the next started intent and requires it to target class c.
	 */
	private static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title() {
		return shadowOf(latest()).getTitle().toString();
	}

	/**
	 * Presses the positive button of the newest dialog and lets 10 ms pass so its handlers run.
	 */
	private static void ok() {
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Flattens the stored records into space-separated type/test/question triples in stored order,
	 * e.g. "0/1/0 0/1/2 1/2/3".
	 */
	private String stored() {
		StringBuilder sb = new StringBuilder();
		for (Incorrect i : Utils.readIncorrect(app))
			sb.append(i.type).append('/').append(i.test).append('/').append(i.question).append(' ');
		return sb.toString().trim();
	}

	/**
	 * Carries the question text, the four option arrays and the correct indices from x: the extras
	 * a sheet and Result read.
	 */
	private Intent sheet(Class<?> c, int type, int test, XMLHelper x) {
		return new Intent(app, c).putExtra("type", type).putExtra("test", test).putExtra("q", x.getQ())
				.putExtra("a", x.getA()).putExtra("b", x.getB()).putExtra("c", x.getC()).putExtra("d", x.getD())
				.putExtra("correct", x.getCorrect());
	}

	/**
	 * Feeds Result a finished grammar (type 0) test with the listed questions wrong. (k + 1) % 3
	 * differs from k for every index 0 to 3, e.g. 2 becomes 0 and 3 becomes 1.
	 */
	private void result(int test, int... missed) {
		XMLHelper x = new XMLHelper(app, 0, test);
		int[] answer = x.getCorrect().clone();
		for (int m : missed)
			answer[m] = (answer[m] + 1) % 3;
		// The score string is empty; only Result's effect on the stored incorrects is checked.
		Robolectric.buildActivity(Result.class, sheet(Result.class, 0, test, x).putExtra("score", "")
				.putExtra("answer", answer)).setup();
	}

	@Test
	public void randomTestIsScoredStoredAndExplained() throws Exception {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(main.getListView()).performItemClick(2);
		Intent in = next(main, MySheet1.class);
		// Row 2 picks a test at random, so the type and test are read from the intent rather than
		// fixed.
		int type = in.getIntExtra("type", -1), test = in.getIntExtra("test", -1);
		assertTrue(type >= 0 && type <= 3);
		// Opening the asset throws if the chosen type/test file does not exist.
		main.getAssets().open(type + "/" + test + ".xml").close();
		for (String k : new String[] {"q", "a", "b", "c"})
			assertEquals(10, Arrays.stream(in.getStringArrayExtra(k)).filter(s -> s != null).count());
		int[] c = in.getIntArrayExtra("correct");
		assertEquals(10, c.length);
		// A new sheet starts with ten zero answers.
		assertArrayEquals(new int[10], in.getIntArrayExtra("answer"));
		String[] q = in.getStringArrayExtra("q").clone();
		int n = in.getStringArrayExtra("d") == null ? 3 : 4;

		MySheet1 s = Robolectric.buildActivity(MySheet1.class, in).setup().get();
		for (int i = 0; i < 10; i++) {
			// Questions 1, 4 and 7 (i % 3 == 1) are answered wrongly, giving 7/10. The wrong pick
			// (c + 1) % n stays within the options. A miss highlights the right button with
			// btn_correct; a hit shows a Correct! toast.
			boolean miss = i % 3 == 1;
			s.findViewById(OPT[miss ? (c[i] + 1) % n : c[i]]).performClick();
			if (miss)
				assertEquals(R.drawable.btn_correct, shadowOf(s.findViewById(OPT[c[i]]).getBackground()).getCreatedFromResId());
			else
				assertEquals("Correct!", ShadowToast.getTextOfLatestToast());
			s.findViewById(R.id.nextBT).performClick();
		}
		Intent r = next(s, Result.class);
		assertEquals("Your score: 7/10", r.getStringExtra("score"));
		assertEquals(7, new Utils(app).getScoreInt(type, test));

		Result res = Robolectric.buildActivity(Result.class, r).setup().get();
		assertEquals("Your score: 7/10", text(res.getWindow().getDecorView(), R.id.score));
		assertEquals(10, res.getListView().getAdapter().getCount());
		String t = type + "/" + test + "/";
		// Result stores exactly the missed indices 1, 4 and 7 for this type and test.
		assertEquals(t + "1 " + t + "4 " + t + "7", stored());

		shadowOf(res.getListView()).performItemClick(1);
		Intent di = next(res, Description.class);
		// Row 1 is question index 1, shown numbered "2. ". Its answer is the correct option in
		// bold, read from the extra named by mapping c[1] to a, b, c or d.
		assertTrue(di.getStringExtra("q").startsWith("2. "));
		assertEquals("<b>" + in.getStringArrayExtra("abcd".charAt(c[1]) + "")[1] + "</b>", di.getStringExtra("answer"));
		Description d = Robolectric.buildActivity(Description.class, di).setup().get();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// TTS initialization is fired by hand; audio then speaks the question with its braces
		// removed.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		d.audio(null);
		String spoken = q[1].replace("{", "").replace("}", "").trim();
		assertEquals(spoken, shadowOf(tts).getLastSpokenText());
		d.translate(null);
		String url = next(d, Help.class).getStringExtra("content");
		// translate opens Help with a translation-service URL that ends with the encoded spoken
		// text.
		assertTrue(url, url.startsWith("http://translate.google.com/") && url.endsWith("&q=" + Uri.encode(spoken)));
	}

	@Test
	public void resultReplacesOnlyThatTestsIncorrects() {
		// A record for another test (type 1 test 2), which Result must keep.
		Utils.writeIncorrect(app, 1, 2, Arrays.asList(3));
		// Missing questions 0 and 2 adds those records; a rerun missing only 5 replaces both,
		// leaving the other test's record untouched.
		result(1, 0, 2);
		assertEquals("0/1/0 0/1/2 1/2/3", stored());
		result(1, 5);
		assertEquals("0/1/5 1/2/3", stored());
	}

	@Test
	public void errorCorrectionChecksTypedKey() {
		// In error correction (type 4), picking the right option is followed by typing the key for
		// that question.
		XMLHelper x = new XMLHelper(app, 4, 1);
		MySheet1 s = Robolectric.buildActivity(MySheet1.class, sheet(MySheet1.class, 4, 1, x)
				.putExtra("testName", "1. " + x.getTestName()).putExtra("question", 0).putExtra("answer", new int[10])
				.putExtra("key", x.getKey()).putExtra("correctAnswer", x.getAnswer())).setup().get();
		View next = s.findViewById(R.id.nextBT);
		int[] c = x.getCorrect();
		for (int i = 0; i < 10; i++) {
			// Questions 0 and 1 get the right option and 2 to 9 a wrong one. A right pick opens an
			// "Add your entry" dialog and hides Next until the verdict is dismissed.
			s.findViewById(OPT[i < 2 ? c[i] : (c[i] + 1) % 4]).performClick();
			if (i < 2) {
				assertEquals("Add your entry", title());
				((EditText) shadowOf(latest()).getView()).setText(i == 0 ? "  " + x.getKey()[0].toUpperCase() + " " : "wrong");
				ok();
				assertEquals(i == 0 ? "Correct!" : "Incorrect entry!", title());
				assertEquals(View.GONE, next.getVisibility());
				ok();
			}
			assertEquals(View.VISIBLE, next.getVisibility());
			next.performClick();
		}
		assertEquals("Your score: 1/10", next(s, Result.class).getStringExtra("score"));
		assertEquals(1, new Utils(app).getScoreInt(4, 1));
	}

	@Test
	public void scoresMenuRowsRunTheirActions() {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(main.getListView()).performItemClick(3);
		ScoresMenuActivity m = Robolectric.buildActivity(ScoresMenuActivity.class, next(main, ScoresMenuActivity.class)).setup().get();
		ListView l = m.getListView();
		// Four rows: statistics, millionaire score, incorrect answers and score reset.
		assertEquals(4, l.getAdapter().getCount());
		// The seeded score of 8 for type 1 test 2 should appear in a stats row as one test done
		// with average 8.0.
		new Utils(app).setScore(1, 2, 8);

		shadowOf(l).performItemClick(0);
		// 1600 ms of looper time is advanced after each row click, so any delayed action has run
		// before checking.
		idle(1600);
		ListView stats = Robolectric.buildActivity(StatsActivity.class, next(m, StatsActivity.class)).setup().get().getListView();
		assertEquals(5, stats.getAdapter().getCount());
		String row = (String) stats.getAdapter().getItem(1);
		assertTrue(row, row.contains("done: 1 of") && row.endsWith("average: 8.0"));

		shadowOf(l).performItemClick(1);
		idle(1600);
		assertEquals("Millionaire score", title());
		ok();
		shadowOf(l).performItemClick(2);
		idle(1600);
		// With nothing stored, the incorrects row only toasts; after one record is seeded it opens
		// Incorrects.
		assertEquals("The list of incorrect answers is empty!", ShadowToast.getTextOfLatestToast());
		Utils.writeIncorrect(app, 0, 1, Arrays.asList(0));
		shadowOf(l).performItemClick(2);
		idle(1600);
		next(m, Incorrects.class);
		shadowOf(l).performItemClick(3);
		idle(1600);
		// Confirming the reset clears scores, so the seeded one reads -1, the not-done value.
		ok();
		assertEquals(-1, new Utils(app).getScoreInt(1, 2));
	}

	@Test
	public void incorrectsListAndRetest() {
		Utils.writeIncorrect(app, 4, 1, Arrays.asList(2));
		Utils.writeIncorrect(app, 0, 1, Arrays.asList(5, 3));
		Incorrects inc = Robolectric.setupActivity(Incorrects.class);
		ListView l = inc.getListView();
		assertEquals(3, l.getAdapter().getCount());
		String g = "Grammar/" + Const.getTestNamesLang(0)[1];
		String[] top = {g, g, "Error correction/" + Const.getTestNamesLang(4)[1]};
		// Numbers are shown one-based and ascending within a test, so records written as 5, 3 show
		// as 4 and 6. The grammar records come before the error-correction one.
		int[] shown = {4, 6, 3};
		for (int i = 0; i < 3; i++) {
			View row = l.getAdapter().getView(i, null, l);
			assertEquals(top[i], text(row, R.id.toptext));
			assertEquals("Question #" + shown[i], text(row, R.id.bottomtext));
		}
		shadowOf(l).performItemClick(2);
		Intent in = next(inc, MySheet1.class);
		// A retest carries a "Retest:"-prefixed name, the single question index and the key array
		// from XMLHelper.
		assertEquals("Retest: 1. Tenses", in.getStringExtra("testName"));
		assertEquals(2, in.getIntExtra("question", -1));
		assertArrayEquals(new XMLHelper(app, 4, 1).getKey(), in.getStringArrayExtra("key"));

		MySheet1 s = Robolectric.buildActivity(MySheet1.class, in).setup().get();
		// Answering the single question finishes the sheet without starting Result and without
		// recording a score.
		s.findViewById(R.id.a).performClick();
		s.findViewById(R.id.nextBT).performClick();
		assertTrue(s.isFinishing());
		assertNull(shadowOf(s).getNextStartedActivity());
		assertEquals(-1, new Utils(app).getScoreInt(4, 1));
	}
}
