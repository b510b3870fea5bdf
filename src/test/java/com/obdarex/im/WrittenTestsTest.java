/*
 * Walks the written and audio test flow: a Main row opens TypesActivity, type 0 opens
 * ThemesActivity, and a theme row opens TestSheetActivity or SpokenTestActivity, then
 * TestResultsActivity. Along the way it checks the TestSet in the "testset" extra and the score
 * Utils stores. Helpers build each screen from the intent captured at the previous one, while
 * themes builds ThemesActivity directly from type, task and filter extras to test the listing, its
 * filters, its menu and the lesson prompt. Scores persist in storage across activities, so a
 * listing rebuilt after a test shows the new score.
 */
package com.obdarex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.im.domain.Question;
import com.obdarex.im.domain.TestSet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class WrittenTestsTest {

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// The class check comes first, so a wrong hop fails here rather than inside the activity.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static ThemesActivity themes(int type, String task, int filter) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ThemesActivity.class);
		i.putExtra("type", type).putExtra("task", task).putExtra("filter", filter);
		return start(ThemesActivity.class, i);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListActivity a, int pos) {
		ListView list = a.getListView();
		return list.getAdapter().getView(pos, null, list);
	}

	/**
	 * Collects the test number of each listed item, to show which tests a filter keeps.
	 */
	private static List<Integer> numbers(ThemesActivity a) {
		ListAdapter adapter = a.getListView().getAdapter();
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			out.add(((MyListItem) adapter.getItem(i)).getTestNumber());
		return out;
	}

	/**
	 * count is the expected number of type rows: 5 from the tests row, 4 from the audio row.
	 */
	private static TypesActivity types(int mainRow, int count) {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(main.getListView()).performItemClick(mainRow);
		TypesActivity types = start(TypesActivity.class, next(main));
		assertEquals(count, types.getListView().getAdapter().getCount());
		return types;
	}

	private static Intent tapType0(TypesActivity types, String task) {
		shadowOf(types.getListView()).performItemClick(0);
		// 700 ms of looper time is advanced so a delayed start has happened before the intent is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		Intent i = next(types);
		assertEquals(0, i.getIntExtra("type", -9));
		assertEquals(task, i.getStringExtra("task"));
		return i;
	}

	private static TestSet testSet(Intent i, int test) {
		TestSet set = (TestSet) i.getSerializableExtra("testset");
		assertEquals(test, set.getTest());
		return set;
	}

	/** Answers questions from..to-1; those below wrong are answered wrongly. */
	private static void answer(TestSheetActivity sheet, TestSet set, int from, int to, int wrong) {
		int[] ids = {R.id.a, R.id.b, R.id.c, R.id.d};
		for (int i = from; i < to; i++) {
			Question q = set.getQuestions().get(i);
			// The right option is found by equality in the option list. The wrong pick is the next
			// option, wrapping around, so it works for 3 or 4 options, e.g. right 3 of 4 gives 0.
			int right = q.getOptions().indexOf(q.getCorrect());
			sheet.findViewById(ids[i < wrong ? (right + 1) % q.getOptions().size() : right]).performClick();
			sheet.findViewById(R.id.nextBT).performClick();
		}
	}

	private static int score(int type, int test) {
		return new Utils(RuntimeEnvironment.getApplication()).getScoreInt(type, test);
	}

	@Test
	public void writtenTestIsTakenScoredAndListed() {
		ThemesActivity themes = start(ThemesActivity.class, tapType0(types(0, 5), "write"));
		// Type 0 lists 72 tests with no instructions row, so position 71 carries number 72.
		assertEquals(72, themes.getListView().getAdapter().getCount());
		View first = row(themes, 0);
		assertEquals("1", text(first, R.id.test_number));
		assertEquals("Present simple", text(first, R.id.toptext));
		assertEquals("not done yet", text(first, R.id.bottomtext));
		// An unscored test shows the score_none icon.
		assertEquals(R.drawable.score_none, shadowOf(((ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		assertEquals("72", text(row(themes, 71), R.id.test_number));

		shadowOf(themes.getListView()).performItemClick(0);
		Intent sheetIntent = next(themes);
		TestSheetActivity sheet = start(TestSheetActivity.class, sheetIntent);
		assertEquals("1. Present simple", text(sheet.getWindow().getDecorView(), R.id.testname));
		// Questions 0 to 2 are wrong out of 10, so 7/10 is stored for type 0 test 1.
		answer(sheet, testSet(sheetIntent, 1), 0, 10, 3);
		TestResultsActivity results = start(TestResultsActivity.class, next(sheet));
		assertEquals("Your score: 7/10", ((TextView) results.findViewById(R.id.score)).getText().toString());
		assertEquals(7, score(0, 1));

		// A fresh listing reads the stored 7 and shows the passed icon.
		View again = row(themes(0, "write", 0), 0);
		assertEquals("score: 7/10", text(again, R.id.bottomtext));
		assertEquals(R.drawable.score_passed, shadowOf(((ImageView) again.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * Opens the theme menu dialog and clicks item index item; index 0 is not exercised here.
	 */
	private static Intent menu(int type, int item) {
		ThemesActivity a = themes(type, "write", 0);
		a.showMenu(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return next(a);
	}

	@Test
	public void themesMenuFiltersAndOpensInstructionsAndSearch() {
		// Items 1 to 3 restart the listing with filters 10, 6 and -1, keeping type and task.
		int[] filters = {10, 6, -1};
		for (int k = 0; k < 3; k++) {
			Intent i = menu(0, k + 1);
			assertEquals(ThemesActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(filters[k], i.getIntExtra("filter", -9));
			assertEquals(0, i.getIntExtra("type", -9));
			assertEquals("write", i.getStringExtra("task"));
		}
		// Item 4 opens instructions chosen by type: abcd for 0, idioms for 3, errors for 4; types
		// 1 and 2 are not checked, hence null.
		String[] help = {"abcd", null, null, "idioms", "errors"};
		for (int type : new int[] {0, 3, 4}) {
			Intent i = menu(type, 4);
			assertEquals(help[type], i.getStringExtra("content"));
			start(HelpActivity.class, i);
		}
		// Item 5 opens Search with the current task.
		Intent search = menu(0, 5);
		assertEquals(Search.class.getName(), search.getComponent().getClassName());
		assertEquals("write", search.getStringExtra("task"));
	}

	@Test
	public void filtersSplitTestsByPassMark() {
		Utils u = new Utils(RuntimeEnvironment.getApplication());
		u.setScore(0, 1, 7);
		u.setScore(0, 2, 6);
		u.setScore(0, 3, 0);
		// With scores 7, 6 and 0 for tests 1 to 3, filter 10 keeps only test 1 and filter 6 keeps
		// tests 2 and 3. Filter -1 lists the 69 unscored tests starting at 4, and filter 0 lists
		// all 72.
		assertEquals(Arrays.asList(1), numbers(themes(0, "write", 10)));
		assertEquals(Arrays.asList(2, 3), numbers(themes(0, "write", 6)));
		List<Integer> notYet = numbers(themes(0, "write", -1));
		assertEquals(69, notYet.size());
		assertEquals(4, (int) notYet.get(0));
		assertEquals(72, numbers(themes(0, "write", 0)).size());
	}

	private static AlertDialog lessonDialog(ThemesActivity a, int test) {
		// Positions are zero-based and there is no instructions row here, so test n sits at n - 1.
		shadowOf(a.getListView()).performItemClick(test - 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please, read following lesson before you take this test!", shadowOf(d).getMessage().toString());
		return d;
	}

	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lessonIsOfferedBeforeReadingTests() {
		ThemesActivity themes = themes(0, "write", 0);
		// The positive button opens the lesson, keeping task "write".
		press(lessonDialog(themes, 59), AlertDialog.BUTTON_POSITIVE);
		Intent lesson = next(themes);
		assertEquals("christmas_postman", lesson.getStringExtra("content"));
		assertEquals("write", lesson.getStringExtra("task"));
		HelpActivity help = start(HelpActivity.class, lesson);
		// A lesson opened from a test shows its menu button, and the first menu item jumps back to
		// test 59.
		assertEquals(View.VISIBLE, help.findViewById(R.id.menu).getVisibility());
		help.showMenu(null);
		AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Go to test 59", items.getListView().getAdapter().getItem(0).toString());
		shadowOf(items).clickOnItem(0);
		Intent test = next(help);
		assertEquals(TestSheetActivity.class.getName(), test.getComponent().getClassName());
		testSet(test, 59);

		ThemesActivity other = themes(0, "write", 0);
		// The negative button skips the lesson and opens test 68 directly.
		press(lessonDialog(other, 68), AlertDialog.BUTTON_NEGATIVE);
		Intent direct = next(other);
		assertEquals(TestSheetActivity.class.getName(), direct.getComponent().getClassName());
		testSet(direct, 68);
	}

	@Test
	public void audioTestIsReadAloudAndScored() {
		ThemesActivity themes = start(ThemesActivity.class, tapType0(types(5, 4), "audio"));
		shadowOf(themes.getListView()).performItemClick(0);
		Intent intent = next(themes);
		SpokenTestActivity sheet = start(SpokenTestActivity.class, intent);
		TestSet set = testSet(intent, 1);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertNotNull(tts);
		// Speech starts only once TTS reports success; the spoken question uses the word blank for
		// the gap.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("She blank to school by bus every day.", shadowOf(tts).getLastSpokenText());
		// Each answered question makes the next one spoken. The second call answers 1 to 3 wrongly
		// (wrong = 4) and the rest rightly, giving 7/10.
		answer(sheet, set, 0, 1, 0);
		assertEquals("My parents blank in a small village near the sea.", shadowOf(tts).getLastSpokenText());
		answer(sheet, set, 1, 10, 4);
		TestResultsActivity results = start(TestResultsActivity.class, next(sheet));
		assertEquals("Your score: 7/10", ((TextView) results.findViewById(R.id.score)).getText().toString());
		assertEquals(7, score(0, 1));
	}
}
