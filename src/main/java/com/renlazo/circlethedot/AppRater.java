/*
 * Counts app launches in the "apprater" shared preferences and, from the third launch on, shows a
 * dialog asking the user to rate the app in the store. showRateRemindersIfDue updates the counters
 * and decides; showRateDialog builds the dialog in code and takes the same editor, so the rate
 * button can store "dontshowagain" and stop all later reminders.
 */
package com.renlazo.circlethedot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	private final static String packageName = AppRater.class.getPackage()
			.getName();
	

	public static void showRateRemindersIfDue(final Context mContext) {
		SharedPreferences prefs = mContext
				.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the rate button sets this flag, every later call returns before any launch is
		// counted.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Show Reminders if it's time to show them
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first-launch time is stored yet, so this launch records the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= 3) {
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (0 * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// The dialog does not block, so this commit stores the new count and date at once; the
		// rate button commits again later through the same editor.
		editor.commit();
	}

	
	
	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Rate Circle The Dot");

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv = new TextView(mContext);
		tv.setText("If you enjoy using Circle The Dot, please take a moment to rate it. Thanks for your support!");
		tv.setPadding(4, 0, 4, 10);
		tv.setTextColor(Color.WHITE);

		// dialog box buttons
		Button b1 = new Button(mContext);
		b1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		b1.setText("Rate Circle The Dot");
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
				dialog.dismiss();
				// With a null editor the store still opens, but the reminder is never switched
				// off.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}

			}
		});

		Button b2 = new Button(mContext);
		b2.setText("Remind me later");
		b2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remind-later stores nothing, so the dialog returns on the next counted launch.
				dialog.dismiss();
			}
		});

		ll.addView(tv);
		ll.addView(b1);
		ll.addView(b2);

		dialog.setContentView(ll);
		dialog.show();

	}
}
