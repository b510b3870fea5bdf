// Stand-in for the Google Mobile Ads request. The ad service is not rebuilt, so the test devices
// are taken and dropped.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public Builder addTestDevice(String device) {
			return this;
		}

		public AdRequest build() {
			// Carries no targeting, unlike a real request.
			return new AdRequest();
		}
	}
}
