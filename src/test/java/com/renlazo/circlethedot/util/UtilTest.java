/*
 * Checks PreferenceStore's defaults and the bitmap sample size AppUtils chooses.
 */
package com.renlazo.circlethedot.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void preferencesDefaultToSoundOnAndNoBest() {
		Context context = RuntimeEnvironment.getApplication();
		// Unstored keys default to true for Sound and 0 for High_Score; any other key gives null.
		assertEquals(true, PreferenceStore.getPreference("Sound", context));
		assertEquals(0, PreferenceStore.getPreference("High_Score", context));
		assertNull(PreferenceStore.getPreference("Other", context));
	}

	@Test
	public void sampleSizeKeepsBothSidesAtLeastTheRequestedSize() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 2000;
		options.outHeight = 1000;
		// For 2000x1000, halving once gives 1000x500, both at least 300, while 4 would leave a
		// height of 250.
		assertEquals(2, AppUtils.calculateInSampleSize(options, 300, 300));
		assertEquals(1, AppUtils.calculateInSampleSize(options, 2000, 1000));
	}
}
