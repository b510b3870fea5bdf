// Stand-in for the Google Mobile Ads banner view. The ad service is not rebuilt: this view takes
// the request and serves no ad, so onAdLoaded is never called and the banner stays as the layout
// sets it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest lastRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	/**
	 * Ignores the listener, unlike the real view.
	 */
	public void setAdListener(AdListener listener) {
	}

	/** The last request given to loadAd, or null when none was made. */
	public AdRequest getLastRequest() {
		// The real AdView has no such getter.
		return lastRequest;
	}
}
