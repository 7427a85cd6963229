package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request (no ad service is reached); the blank ads that the
 * stand-ins serve need nothing from it.
 */
public class AdRequest {

	public static class Builder {

		/**
		 * Names a test device; blank ads are the same on every device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
