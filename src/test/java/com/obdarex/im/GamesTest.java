/*
 * Robolectric tests that drive the two games end to end. The millionaire tests open the game from
 * the Main menu and answer using the correct indices in the launch intent. They check the
 * lifelines, the prize labels, and that only a better level is stored. The hangman tests start
 * from the first theme of type 0 and press keys found by scanning the keyboard rows against the
 * current answer. They follow each new-game intent, whose TestSet records the outcome, through ten
 * rounds to the results screen.
 */
package com.obdarex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.im.domain.Question;
import com.obdarex.im.domain.TestSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * Clicks row 4, then polls: each pass runs the main looper's pending tasks and checks for a
	 * started activity. It waits 50 ms between passes and gives up after 200 passes, about 10
	 * seconds, with an AssertionError.
	 */
	private static Intent millionaireIntent() throws Exception {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(main.getListView()).performItemClick(4);
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(main).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(50);
		}
		throw new AssertionError("GameMillionaireActivity not started");
	}

	/**
	 * Message of the most recent dialog, which the game uses for lifeline hints and for game over.
	 */
	private static String dialogText() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Maps 0 to 3 onto option views a to d, the same numbering as the correct extra.
	 */
	private static TextView option(Activity game, int i) {
		return (TextView) game.findViewById(new int[] {R.id.a, R.id.b, R.id.c, R.id.d}[i]);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void millionaireFromMainMenu() throws Exception {
		Intent intent = millionaireIntent();
		assertEquals("com.obdarex.im.GameMillionaireActivity", intent.getComponent().getClassName());
		// The extras come from MilGenerator's arrays: 15 questions, each with four non-null
		// options and a right index from 0 to 3.
		int[] correct = intent.getIntArrayExtra("correct");
		assertEquals(15, correct.length);
		for (String key : new String[] {"q", "a", "b", "c", "d"}) {
			assertEquals(15, intent.getStringArrayExtra(key).length);
			for (String s : intent.getStringArrayExtra(key))
				assertNotNull(s);
		}
		for (int c : correct)
			assertTrue(c >= 0 && c <= 3);

		GameMillionaireActivity game = Robolectric.buildActivity(GameMillionaireActivity.class, intent).setup().get();
		// The first question is worth $100 before any answer.
		assertEquals("$100", text(game, R.id.score2));
		// Lifelines are found by layout position, as the second child of the question's parent, in
		// the order: remove two options, hint dialog, audience dialog.
		ViewGroup lifelines = (ViewGroup) ((ViewGroup) game.findViewById(R.id.question).getParent()).getChildAt(1);

		// The first lifeline must hide exactly two options and never the right one.
		lifelines.getChildAt(0).performClick();
		int hidden = 0;
		for (int i = 0; i < 4; i++)
			if (option(game, i).getVisibility() == View.INVISIBLE) {
				assertTrue(i != correct[0]);
				hidden++;
			}
		assertEquals(2, hidden);
		lifelines.getChildAt(1).performClick();
		assertTrue(dialogText().startsWith("Mr. Wannabe Wise Guy recommends an answer"));
		lifelines.getChildAt(2).performClick();
		assertTrue(dialogText().startsWith("The audience votes"));
		// Each lifeline works once and is disabled after use.
		for (int i = 0; i < 3; i++)
			assertFalse(lifelines.getChildAt(i).isEnabled());

		option(game, correct[0]).performClick();
		assertEquals(View.VISIBLE, game.findViewById(R.id.nextBT).getVisibility());
		game.next(null);
		assertEquals("$200", text(game, R.id.score2));
		assertTrue(text(game, R.id.question).startsWith("2. "));

		// (correct + 1) % 4 always names a wrong option; for example, correct 3 gives 0.
		option(game, (correct[1] + 1) % 4).performClick();
		assertEquals("Game over! Your prize is $0.", dialogText());
		// A loss before the first guaranteed prize stores level 0, shown as $0.
		assertEquals("Your best prize: $0", new Utils(game).getMillionaireScore());
	}

	@Test
	public void millionaireWrongAnswerKeepsGuaranteedPrize() throws Exception {
		Intent intent = millionaireIntent();
		int[] correct = intent.getIntArrayExtra("correct");
		GameMillionaireActivity game = Robolectric.buildActivity(GameMillionaireActivity.class, intent).setup().get();
		// Five right answers reach the first guaranteed prize, which score1 shows.
		for (int q = 0; q < 5; q++) {
			option(game, correct[q]).performClick();
			game.next(null);
		}
		assertEquals("$1000", text(game, R.id.score1));
		option(game, (correct[5] + 1) % 4).performClick();
		// Losing after that keeps $1000, stored as level 1.
		assertEquals("Game over! Your prize is $1000.", dialogText());
		assertEquals("Your best prize: $1000", new Utils(game).getMillionaireScore());

		// A second game lost at once changes nothing, since level 0 is not above the stored 1.
		GameMillionaireActivity worse = Robolectric.buildActivity(GameMillionaireActivity.class, intent).setup().get();
		option(worse, (correct[0] + 1) % 4).performClick();
		assertEquals("Game over! Your prize is $0.", dialogText());
		assertEquals("Your best prize: $1000", new Utils(worse).getMillionaireScore());
	}

	/**
	 * Opens the themes list for type 0 in hangman mode, clicks the first row and returns the
	 * intent it starts, which carries test 1's TestSet.
	 */
	private static Intent hangmanIntent() {
		Intent intent = new Intent().putExtra("type", 0).putExtra("task", "hangman");
		ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, intent).setup().get();
		shadowOf(themes.getListView()).performItemClick(0);
		return shadowOf(themes).getNextStartedActivity();
	}

	private static TestSet set(Intent intent) {
		return (TestSet) intent.getSerializableExtra("testset");
	}

	/**
	 * The current question's right option in upper case, for comparison against the key labels.
	 */
	private static String answer(Intent intent) {
		TestSet set = set(intent);
		return set.getQuestions().get(set.getIndex()).getCorrect().toUpperCase();
	}

	/**
	 * Collects single-letter keys whose letter is in answer when hits is true, or absent from it
	 * when false; the expression groups as (indexOf >= 0) == hits.
	 */
	private static List<TextView> keys(Activity game, String answer, boolean hits) {
		List<TextView> keys = new ArrayList<TextView>();
		ViewGroup rows = (ViewGroup) game.findViewById(R.id.keyboard_rows);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int k = 0; k < row.getChildCount(); k++) {
				CharSequence key = ((TextView) row.getChildAt(k)).getText();
				if (key.length() == 1 && Character.isLetter(key.charAt(0)) && answer.indexOf(key.charAt(0)) >= 0 == hits)
					keys.add((TextView) row.getChildAt(k));
			}
		}
		return keys;
	}

	/**
	 * newGame is called with a null view; the method returns whatever intent the game started
	 * next.
	 */
	private static Intent newGame(GameHangmanActivity game) {
		game.newGame(null);
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void hangmanTenRoundsFromThemes() {
		Intent intent = hangmanIntent();
		assertEquals("com.obdarex.im.GameHangmanActivity", intent.getComponent().getClassName());
		assertEquals(1, set(intent).getTest());
		GameHangmanActivity game = Robolectric.buildActivity(GameHangmanActivity.class, intent).setup().get();
		// The puzzle starts as the answer with every letter (\p{L}) replaced by an underscore, so
		// spaces and punctuation stay visible.
		assertEquals(answer(intent).replaceAll("\\p{L}", "_"), text(game, R.id.puzzle));

		// Each round presses every letter of the answer and expects the success bar. It then
		// follows the new-game intent, where the finished question must hold its right answer and
		// the index must point at the next round.
		for (int round = 1; round <= 10; round++) {
			for (TextView key : keys(game, answer(intent), true))
				game.handleKey(key);
			assertEquals(View.VISIBLE, game.findViewById(R.id.result_bar_ok).getVisibility());
			intent = newGame(game);
			Question done = set(intent).getQuestions().get(round - 1);
			assertEquals(done.getCorrect(), done.getAnswer());
			assertEquals("hangman", intent.getStringExtra("task"));
			if (round < 10) {
				assertEquals("com.obdarex.im.GameHangmanActivity", intent.getComponent().getClassName());
				assertEquals(round, set(intent).getIndex());
				game = Robolectric.buildActivity(GameHangmanActivity.class, intent).setup().get();
			}
		}
		// After round ten the intent leads to results, which show 10/10, yet getScoreInt stays -1
		// because hangman scores are not saved.
		assertEquals("com.obdarex.im.TestResultsActivity", intent.getComponent().getClassName());
		TestResultsActivity results = Robolectric.buildActivity(TestResultsActivity.class, intent).setup().get();
		assertEquals("Your score: 10/10", text(results, R.id.score));
		assertEquals(-1, new Utils(results).getScoreInt(0, 1));
	}

	@Test
	public void hangmanLostOnFifthDistinctMiss() {
		Intent intent = hangmanIntent();
		GameHangmanActivity game = Robolectric.buildActivity(GameHangmanActivity.class, intent).setup().get();
		List<TextView> misses = keys(game, answer(intent), false);
		// The first miss is pressed again inside the loop, so five presses hold four distinct
		// misses. The GONE check proves the repeat is not counted, and the bar appears only with
		// the fifth distinct miss.
		game.handleKey(misses.get(0));
		for (int i = 0; i < 4; i++)
			game.handleKey(misses.get(i));
		assertEquals(View.GONE, game.findViewById(R.id.result_bar_no).getVisibility());
		game.handleKey(misses.get(4));
		assertEquals(View.VISIBLE, game.findViewById(R.id.result_bar_no).getVisibility());
		// A lost round records "UNRESOLVED" as the answer in the set passed on.
		assertEquals("UNRESOLVED", set(newGame(game)).getQuestions().get(0).getAnswer());
	}
}
