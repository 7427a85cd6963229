package com.renlazo.circlethedot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to leave the app; yes answers result a to the menu's request c.
 */
public class ExitActivity extends Activity {

	public static int a = 1001;
	public static int c = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_pop_up);

		findViewById(R.id.exitPopupYesImageView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(a);
				finish();
			}
		});

		findViewById(R.id.exitPopupNoImageView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
