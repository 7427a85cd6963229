/*
 * Shows the how-to-play screen from its layout; it keeps no state and sets no handlers.
 */
package com.renlazo.circlethedot;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells how to play.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
