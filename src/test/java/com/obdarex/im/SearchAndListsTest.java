/*
 * Exercises the search screen, the search results list, the per-type listing MyListing and the
 * reading lessons by following intents from one activity to the next. Each step builds its target
 * from the intent captured at the previous step and checks extras such as task, search, list, type
 * and filter on the way. Result strings have the form type|test|title, with the match in bold
 * tags; e.g. a string starting "1|1|" leads to a sheet for type 1, test 1. Search must be opened
 * through openSearch before find is used, because find works on the stored activity.
 */
package com.obdarex.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.im.domain.TestSet;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAndListsTest {

	/**
	 * Set by openSearch; find reads and clicks its widgets.
	 */
	private Search search;

	/**
	 * Runs create, start and resume so that views and adapters exist before any assertion.
	 */
	private <T extends Activity> T build(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Inflates the row at pos afresh (null convertView) and reads one TextView from it.
	 */
	private String text(ListView list, int pos, int id) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	// Runs a search and waits for its AsyncTask: the "list" extra of SearchResults, or null after a toast.
	private String[] find(String word, int radio, boolean whole, boolean cs) throws Exception {
		// Cleared so that a toast from an earlier find is not mistaken for this search's
		// no-results toast.
		ShadowToast.reset();
		((EditText) search.findViewById(R.id.search_box)).setText(word);
		((CompoundButton) search.findViewById(radio)).setChecked(true);
		((CompoundButton) search.findViewById(R.id.search_whole_words)).setChecked(whole);
		((CompoundButton) search.findViewById(R.id.search_case_sensitive)).setChecked(cs);
		search.findViewById(R.id.go_button).performClick();
		// Up to 1000 rounds of 10 ms, about ten seconds; each round drains the main looper so the
		// result callback can post its intent or toast.
		for (int t = 0; t < 1000; t++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent i = next(search);
			if (i != null) {
				// The started results intent must echo the searched word.
				assertEquals(word, i.getStringExtra("search"));
				return i.getStringArrayExtra("list");
			}
			// No intent but a toast means the search ended with no results.
			if (ShadowToast.shownToastCount() > 0) return null;
			Thread.sleep(10);
		}
		throw new AssertionError("search did not end");
	}

	/**
	 * Checks a sheet intent: MySheet1 for the given type and test, and a name taken from the
	 * localized list with a space added after the first period (e.g. "1.Present simple" becomes
	 * "1. Present simple"). It also needs a 10-slot answer array and a non-null tenth question.
	 */
	private void assertSheet(Intent i, int type, int test) {
		assertEquals("com.obdarex.im.MySheet1", i.getComponent().getClassName());
		assertEquals(type, i.getIntExtra("type", -1));
		assertEquals(test, i.getIntExtra("test", -1));
		assertEquals(Const.getTestNamesLang(type)[test].replaceFirst("\\.", ". "), i.getStringExtra("testName"));
		assertEquals(10, i.getIntArrayExtra("answer").length);
		assertNotNull(i.getStringArrayExtra("q")[9]);
	}

	/**
	 * Reaches Search the way TypesActivity does. The task must be passed on and the types screen
	 * must finish; the built Search is kept in the search field.
	 */
	private void openSearch() {
		TypesActivity types = build(TypesActivity.class, new Intent().putExtra("task", "write"));
		types.search(null);
		Intent i = next(types);
		assertEquals(Search.class.getName(), i.getComponent().getClassName());
		assertEquals("write", i.getStringExtra("task"));
		assertTrue(types.isFinishing());
		search = build(Search.class, i);
	}

	@Test
	public void searchFindsTestsAndRunsOne() throws Exception {
		openSearch();
		Button go = search.findViewById(R.id.go_button);
		((EditText) search.findViewById(R.id.search_box)).setText("Pr");
		// Go stays disabled until the box holds three characters: "Pr" keeps it off and "Pre"
		// turns it on.
		assertFalse(go.isEnabled());
		((EditText) search.findViewById(R.id.search_box)).setText("Pre");
		assertTrue(go.isEnabled());

		// Theme search matches test titles; type 0 test 1 appears with Present in bold.
		assertTrue(Arrays.asList(find("Present", R.id.search_theme, false, false)).contains("0|1|1.<b>Present</b> simple/Grammar"));
		// File search looks inside test content; "vegetarian" occurs in exactly one test, type 1
		// test 1.
		String[] list = find("vegetarian", R.id.search_file, false, false);
		assertEquals(1, list.length);
		assertTrue(list[0].startsWith("1|1|") && list[0].contains("<b>vegetarian</b>"));
		// A word with no matches makes find return null and shows the apology toast quoting the
		// word.
		assertNull(find("zqxw", R.id.search_file, false, false));
		assertEquals("Sorry, no results for 'zqxw'...", ShadowToast.getTextOfLatestToast());

		// Built straight from the extras find returned, so no live search is needed.
		SearchResults results = build(SearchResults.class, new Intent().putExtra("search", "vegetarian").putExtra("list", list));
		ListView lv = results.getListView();
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(text(lv, 0, R.id.text).contains("vegetarian"));
		// The title counts the rows and quotes the searched word.
		assertEquals("1 match(es) for 'vegetarian'", results.getTitle().toString());
		shadowOf(lv).performItemClick(0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Run this test?", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains work posted by the confirm click before the started sheet intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertSheet(next(results), 1, 1);
	}

	@Test
	public void wholeWordsAndCaseAreHonoured() throws Exception {
		openSearch();
		// With whole words on, "sent" no longer matches inside "Present"; with it off, the first
		// hit shows Pre<b>sent</b>.
		assertNull(find("sent", R.id.search_theme, true, false));
		assertTrue(find("sent", R.id.search_theme, false, false)[0].contains("Pre<b>sent</b>"));
		// Case-sensitive lowercase "present" finds only test 26, whose title has it in lower case.
		// The case-insensitive search below also finds test 1.
		assertArrayEquals(new String[] {"0|26|26.Passive: <b>present</b> and past/Grammar"}, find("present", R.id.search_theme, false, true));
		assertTrue(Arrays.asList(find("present", R.id.search_theme, false, false)).contains("0|1|1.<b>Present</b> simple/Grammar"));
		// A case-sensitive file search for "Tomorrow" finds only type 0 test 13 and bolds only the
		// capitalized form.
		String[] t = find("Tomorrow", R.id.search_file, false, true);
		assertEquals(1, t.length);
		assertTrue(t[0].startsWith("0|13|") && t[0].contains("<b>Tomorrow</b>") && !t[0].contains("<b>tomorrow</b>"));
	}

	@Test
	public void myListingShowsTestsFiltersAndOpensThem() {
		// Seeds a score of 8 for type 0 test 1 under key score_0_1, so its row shows a score.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putInt("score_0_1", 8).commit();
		Intent start = new Intent().putExtra("type", 0).putExtra("task", "write");
		MyListing a = build(MyListing.class, start);
		ListView lv = a.getListView();
		// Position 0 is the instructions entry, so position n is test n: row 1 shows the seeded
		// 8/10 and row 2 has no score.
		assertEquals(73, lv.getAdapter().getCount());
		assertEquals("instructions for \"Grammar\" tests", text(lv, 0, R.id.bottomtext));
		assertEquals("score: 8/10", text(lv, 1, R.id.bottomtext));
		assertEquals("not done yet", text(lv, 2, R.id.bottomtext));

		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		int[] ids = {R.id.all_tests, R.id.below_10, R.id.below_7, R.id.not_yet};
		// Filter extras expected for all, below 10, below 7 and not yet. 99 as the default makes a
		// missing extra fail.
		int[] filters = {0, 10, 7, -1};
		Intent f = null;
		for (int k = 0; k < 4; k++) {
			a.onOptionsItemSelected(new RoboMenuItem(ids[k]));
			f = next(a);
			assertEquals(MyListing.class.getName(), f.getComponent().getClassName());
			assertEquals(filters[k], f.getIntExtra("filter", 99));
			// Under filter 10 only the test scored 8 qualifies, and the list has exactly one row,
			// with no instructions entry.
			if (k == 1) assertEquals(1, build(MyListing.class, f).getListView().getAdapter().getCount());
		}

		shadowOf(lv).performItemClick(0);
		// The instructions row opens help content "abcd".
		assertEquals("abcd", next(a).getStringExtra("content"));
		// Test 59 has a lesson, so clicking it asks first; the positive button opens the lesson
		// page instead of the test.
		shadowOf(lv).performItemClick(59);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Read the lesson", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = next(a);
		assertEquals("com.obdarex.im.Help", help.getComponent().getClassName());
		assertEquals("christmas_postman", help.getStringExtra("content"));
		// An ordinary row goes straight to the sheet for type 0 test 5 and finishes the listing.
		shadowOf(lv).performItemClick(5);
		assertSheet(next(a), 0, 5);
		assertTrue(a.isFinishing());

		// The same listing with task "audio" opens SpokenTestActivity carrying a TestSet for test
		// 5.
		MyListing audio = build(MyListing.class, new Intent(start).putExtra("task", "audio"));
		shadowOf(audio.getListView()).performItemClick(5);
		Intent s = next(audio);
		assertEquals(SpokenTestActivity.class.getName(), s.getComponent().getClassName());
		assertEquals(5, ((TestSet) s.getSerializableExtra("testset")).getTest());
	}

	@Test
	public void readingsOpenLessonPagesAndTheirTests() {
		Main main = build(Main.class, new Intent());
		// Readings is reached through main row 1, so the intent built below is the one that row
		// really starts.
		shadowOf(main.getListView()).performItemClick(1);
		Readings r = build(Readings.class, next(main));
		// Three lessons; the first opens Help with content christmas_postman.
		assertEquals(3, r.getListView().getAdapter().getCount());
		shadowOf(r.getListView()).performItemClick(0);
		Intent i = next(r);
		assertEquals("com.obdarex.im.Help", i.getComponent().getClassName());
		assertEquals("christmas_postman", i.getStringExtra("content"));

		Help help = build(Help.class, i);
		String page = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// The rendered lesson must have no literal bgclr text and must contain a black background
		// rule.
		assertFalse(page.contains("bgclr"));
		assertTrue(page.contains("background:black"));
		RoboMenu menu = new RoboMenu(help);
		help.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		// The go_to_59 item opens the sheet for test 59 of type 0.
		help.onOptionsItemSelected(new RoboMenuItem(R.id.go_to_59));
		assertSheet(next(help), 0, 59);
	}

	@Test
	public void readingsActivityOpensLessons() {
		// Unlike Readings, ReadingsActivity opens HelpActivity; positions 0 to 2 map to the lesson
		// names in the order below.
		ReadingsActivity r = build(ReadingsActivity.class, new Intent());
		ListView lv = r.getListView();
		assertEquals(3, lv.getAdapter().getCount());
		String[] lessons = {"christmas_postman", "save_our_animals", "it_never_gets_you_anywhere"};
		for (int k = 0; k < 3; k++) {
			shadowOf(lv).performItemClick(k);
			Intent i = next(r);
			assertEquals(HelpActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(lessons[k], i.getStringExtra("content"));
		}
	}
}
