/*
 * Robolectric check that screens request ads only without the unlock package. With it absent, both
 * screens build an ad request while keeping the view GONE. After the shadow package manager
 * registers the unlock package, TypesActivity makes no request.
 */
package com.obdarex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Creates, starts and resumes the screen through setup with a task extra of "write", then
	 * returns its ad view.
	 */
	private static AdView adView(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("task", "write"))
				.setup().get().findViewById(R.id.adView);
	}

	@Test
	public void adsRequestedOnlyWithoutFullVersion() {
		for (Class<? extends Activity> screen : Arrays.asList(TypesActivity.class, UserSettingsActivity.class)) {
			AdView ad = adView(screen);
			assertNotNull(ad.getLastRequest());
			assertEquals(View.GONE, ad.getVisibility());
		}

		PackageInfo full = new PackageInfo();
		full.packageName = "com.obdarex.im.full";
		// Registering the package through the shadow makes util.Utils.isFullVersion return true
		// for the next screen built.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(full);
		assertNull(adView(TypesActivity.class).getLastRequest());
	}
}
