package com.obdarex.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void probe() {
		TypesActivity a = Robolectric.buildActivity(TypesActivity.class, new Intent().putExtra("task", "write")).setup().get();
		ListView list = a.getListView();
		System.out.println("count " + list.getAdapter().getCount() + " children " + list.getChildCount());
		shadowOf(list).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		Intent i = shadowOf(a).getNextStartedActivity();
		System.out.println("started " + i);
	}
}
