/*
 * Drives the main menu activity under Robolectric. It checks that each of the nine list rows shows
 * the expected label and icon and starts the expected screen with the expected extras. The click
 * helper rebuilds Main on every call and stores it in the main field, so finishing checks always
 * refer to the activity from the latest click. The other tests reuse click to capture the intents
 * for settings, the about page and exit, then build those target activities from them.
 */
package com.obdarex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Row labels in menu order; TEXTS[i], ICONS[i] and adapter position i all describe the same
	 * row.
	 */
	private static final String[] TEXTS = {"Tests", "Readings", "Random test", "Scores", "Millionaire",
			"Audio tests", "Settings", "About", "Exit"};
	/**
	 * Expected drawable per row, compared by the resource id that the shadow drawable reports it
	 * was created from.
	 */
	private static final int[] ICONS = {R.drawable.main_tests, R.drawable.main_readings, R.drawable.main_random,
			R.drawable.main_scores, R.drawable.main_millionaire, R.drawable.main_audio,
			R.drawable.main_settings, R.drawable.main_about, R.drawable.main_exit};

	/**
	 * Overwritten by every click call, so it always holds the Main built by the most recent click.
	 */
	private Main main;

	/**
	 * Builds a fresh Main through its full lifecycle, clicks one row and returns the intent it
	 * started, or null when the row starts nothing, as the exit row does.
	 */
	private Intent click(int row) {
		main = Robolectric.setupActivity(Main.class);
		shadowOf(main.getListView()).performItemClick(row);
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * The screen name gets the package prefix, so "Help" must resolve to com.obdarex.im.Help. A
	 * null value asserts that the extra is absent.
	 */
	private void assertOpens(int row, String screen, String extra, String value) {
		Intent intent = click(row);
		assertEquals("com.obdarex.im." + screen, intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(extra));
	}

	/**
	 * Returns the HTML last handed to loadDataWithBaseURL on the activity's webview, which is how
	 * these help pages are rendered.
	 */
	private static String page(android.app.Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		ListView list = Robolectric.setupActivity(Main.class).getListView();
		assertEquals(9, list.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(TEXTS[i], ((TextView) row.findViewById(R.id.toptext)).getText().toString());
			assertEquals(ICONS[i], shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		}
		// Rows 0 and 5 open the same screen and differ only by the task extra ("write" versus
		// "audio"); rows 2 and 4 are not checked here.
		assertOpens(0, "TypesActivity", "task", "write");
		// Only proves that TypesActivity starts from this intent without throwing.
		Robolectric.buildActivity(TypesActivity.class, click(0)).setup();
		assertOpens(1, "Readings", "task", null);
		assertOpens(3, "ScoresMenuActivity", "task", null);
		assertOpens(5, "TypesActivity", "task", "audio");
		assertOpens(7, "Help", "content", "about");
		// The about row leaves Main running, whereas the settings row below must also finish it.
		assertFalse(main.isFinishing());
		assertOpens(6, "UserSettingsActivity", "task", null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void settingsStoreConsentAndOpenPagesAndShortcuts() {
		UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class, click(6)).setup().get();
		// The first child of the content frame holds the buttons: child 0 opens the consent dialog
		// and child 1 opens display settings.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
		int[] choices = {R.id.personalized, R.id.no_personalized};
		String[] stored = {"PERSONALIZED", "NON_PERSONALIZED"};
		// Each pass opens a new consent dialog and picks one option. The choice must be written
		// under "consent" in the "pref" preferences and must close the dialog, e.g. i=1 clicks
		// no_personalized and expects "NON_PERSONALIZED".
		for (int i = 0; i < 2; i++) {
			buttons.getChildAt(0).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(choices[i]).performClick();
			assertEquals(stored[i], settings.getSharedPreferences("pref", 0).getString("consent", null));
			assertFalse(dialog.isShowing());
		}

		// A third dialog is opened only to follow its privacy link, which starts HelpActivity with
		// content "privacy_policy".
		buttons.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.privacy_policy_link).performClick();
		Intent privacy = shadowOf(settings).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), privacy.getComponent().getClassName());
		assertEquals("privacy_policy", privacy.getStringExtra("content"));
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, privacy).setup().get();
		assertTrue(page(help).contains("Privacy policy"));

		// The second button starts the system display-settings action rather than an app screen.
		buttons.getChildAt(1).performClick();
		assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
	}

	@Test
	public void aboutShowsThemedPage() {
		// The about page must name About and must not contain the literal text bgclr.
		String data = page(Robolectric.buildActivity(Help.class, click(7)).setup().get());
		assertTrue(data.contains("About"));
		assertFalse(data.contains("bgclr"));
	}

	@Test
	public void exitRowFinishesMain() {
		// Exit starts no activity; the finishing flag is the only visible effect.
		click(8);
		assertTrue(main.isFinishing());
	}
}
