/*
 * Treats the app as full when the package manager knows the separate unlock package; a
 * NameNotFoundException from getPackageInfo means it is not installed.
 */
package com.obdarex.im.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Purchase check: the full version is the paid unlock package, installed beside this app.
 */
public class Utils {

	public static boolean isFullVersion(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.obdarex.im.full", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
