// Stand-in for the consent library's status enum, which Maven can take from no repository.
package com.google.ads.consent;

public enum ConsentStatus {
	/**
	 * Lacks the real enum's UNKNOWN.
	 */
	PERSONALIZED, NON_PERSONALIZED
}
