package com.obdarex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void menuRowsOpenTheirScreens() {
		Main main = Robolectric.setupActivity(Main.class);
		ListView list = main.getListView();
		assertEquals(9, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Tests", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		assertEquals(R.drawable.main_tests, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.obdarex.im.TypesActivity", intent.getComponent().getClassName());
		assertEquals("write", intent.getStringExtra("task"));
		Robolectric.buildActivity(TypesActivity.class, intent).setup();
	}
}
