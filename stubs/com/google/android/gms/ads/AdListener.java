// Stand-in for the Google Mobile Ads listener; the stand-in AdView serves no ad and never calls it.
package com.google.android.gms.ads;

/**
 * Has only onAdLoaded, unlike the real listener.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
