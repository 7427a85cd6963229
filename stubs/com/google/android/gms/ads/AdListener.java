package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (no ad service is reached). onAdLoaded() says an
 * ad has loaded.
 */
public class AdListener {

	public void onAdLoaded() {
	}
}
