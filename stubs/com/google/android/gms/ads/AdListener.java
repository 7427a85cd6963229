package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (no ad service is reached). a() is "ad loaded".
 */
public class AdListener {

	public void a() {
	}
}
