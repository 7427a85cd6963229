/*
 * Main menu activity that links the game to Play Games services: it shows the stored best score,
 * opens the play, help, share and store screens, and keeps a static client so Play_Screen_Activity
 * can submit results through the static methods. A result that arrives while the client is
 * disconnected is parked in the statics with pendingScoreSubmit, and a connect is started.
 * onSignInSucceeded then submits lastScore, grants the win achievements for a parked result, and
 * opens any leaderboard or achievements screen the user asked for before signing in.
 * onSignInFailed and the end of onSignInSucceeded clear every pending flag.
 */
package com.renlazo.circlethedot;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.circlethedot.basegame.BaseGameActivity;
import com.renlazo.circlethedot.util.PreferenceStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;

public class MainActivity extends BaseGameActivity {

	private PlusOneButton plusOneButton;

	/**
	 * Static so the static submit methods, called from the play screen, can reach it; it stays
	 * null until the first successful sign-in in this process, and until then submitScoreOrSignIn
	 * does nothing.
	 */
	private static GoogleApiClient apiClient;
	/**
	 * Set when a result arrives while apiClient.isConnected() is false. Cleared on every sign-in
	 * success or failure.
	 */
	private static boolean pendingScoreSubmit = false;

	/**
	 * The best score pushed on sign-in; onStart and onResume overwrite it with the stored
	 * High_Score.
	 */
	public static int lastScore = 0;
	public static int pendingMoves = 0;

	private Integer bestScore;
	private TextView bestScoreLabel;
	private TextView bestScoreValue;

	private boolean pendingLeaderboard = false;
	private boolean pendingAchievements = false;

	/**
	 * Each of the six achievements is incremented by one per call, so each counts won games
	 * submitted while connected. Uses the static client, unlike unlockAchievements, which uses the
	 * helper's client.
	 */
	private static void unlockGameAchievements(Resources resource) {
		
		Games.Achievements.increment(apiClient, resource.getString(R.string.ACH_GAME_10), 1);
		Games.Achievements.increment(apiClient, resource.getString(R.string.ACH_GAME_50), 1);		
		Games.Achievements.increment(apiClient, resource.getString(R.string.ACH_GAME_25), 1);
		Games.Achievements.increment(apiClient, resource.getString(R.string.ACH_GAME_100), 1);

		Games.Achievements.increment(apiClient, resource.getString(R.string.ACH_GAME_250), 1);
		Games.Achievements.increment(apiClient, resource.getString(R.string.ACH_GAME_500), 1);				

	}

	/**
	 * Does nothing when disconnected; the score is not queued here, which is the part that
	 * submitScoreOrSignIn adds.
	 */
	public static void submitScore(Resources resource, int bestScore) {
		
		Log.d("submit fomr play ", "score sumit form play " + apiClient.isConnected());
		
		if (apiClient != null && apiClient.isConnected()) {
			Games.Leaderboards.submitScore(apiClient, resource.getString(R.string.lEADERBOARD_CLASSIC_ID), bestScore);
			Log.d("score submit succesfll ", "submit success" + bestScore);

		}

	}

	/**
	 * When apiClient.isConnected() is false, the score and moves are parked in the statics and the
	 * flag is raised, so onSignInSucceeded can finish the job after apiClient.connect(). Score 0, a
	 * lost game, is no result on a board where fewer moves win, so nothing is submitted for it.
	 */
	public static void submitScoreOrSignIn(Resources resource, int bestScore, int moves) {

		// A null client means no sign-in has succeeded yet, so the result is dropped rather than
		// parked.
		if (apiClient != null && bestScore > 0) {

			if (!apiClient.isConnected()) {
				Log.d("is submin on ", "is submint trur " + bestScore + " " + moves);
												
				pendingScoreSubmit = true;
				MainActivity.lastScore = bestScore;
				MainActivity.pendingMoves = moves;
				apiClient.connect();
			} else {
				Log.d("is submin  ", "unlock");
				submitScore(resource, bestScore);
				unlockGameAchievements(resource);
			}
		}

	}

	private void shareApp() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(
				Intent.EXTRA_TEXT,
				"Check out this cool Game at: https://play.google.com/store/apps/details?id="
						+ getClass().getPackage().getName());
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	/**
	 * The same six increments as unlockGameAchievements, through the instance client; called from
	 * onSignInSucceeded for a parked result.
	 */
	private void unlockAchievements() {

		Games.Achievements.increment(getApiClient(), getString(R.string.ACH_GAME_10), 1);
		Games.Achievements.increment(getApiClient(), getString(R.string.ACH_GAME_25), 1);		
		Games.Achievements.increment(getApiClient(), getString(R.string.ACH_GAME_50), 1);
		Games.Achievements.increment(getApiClient(), getString(R.string.ACH_GAME_100), 1);

		Games.Achievements.increment(getApiClient(), getString(R.string.ACH_GAME_250), 1);
		Games.Achievements.increment(getApiClient(), getString(R.string.ACH_GAME_500), 1);		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The menu finishes only when the screen started by onBackPressed comes back with the
		// matching result.
		if (requestCode == ExitActivity.c
				&& resultCode == ExitActivity.a) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens a confirmation screen instead of closing at once; the answer arrives in
		// onActivityResult.
		startActivityForResult(new Intent(this, ExitActivity.class),
				ExitActivity.c);

	}

	public void onClickMore(View view) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:Example+Studio"));
		startActivity(marketIntent);
	}

	public void onClickRate(View view) {

		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id="
						+ getClass().getPackage().getName()));
		startActivity(marketIntent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		setContentView(R.layout.activity_main);
		// Caps the base helper's automatic sign-in attempts at two.
		getGameHelper().setMaxAutoSignInAttempts(2);

		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		final AdView adView = (AdView) findViewById(R.id.adView);

		// The banner stays GONE until the listener's onAdLoaded() callback makes it visible and lays
		// it out again.
		adView.setVisibility(View.GONE);
		AdListener listener = new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
				adView.requestLayout();
			}
		};

		adView.setAdListener(listener);
		// Initiate a generic request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load the banner .
		adView.loadAd(adRequest);

		// Each creation of the menu counts as one launch for the rating reminder.
		AppRater.showRateRemindersIfDue(this);

		ImageView helpImageView = (ImageView) findViewById(R.id.helpImageView1);

		View playClickLayout = findViewById(R.id.playClickLayout);

		View shareFriendsClicklayout = findViewById(R.id.shareClickLayout);
		helpImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent helpActivity = new Intent(MainActivity.this,
						HelpActivity.class);

				startActivity(helpActivity);

			}
		});

		playClickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent playScreenActivity = new Intent(MainActivity.this,
						Play_Screen_Activity.class);
				startActivity(playScreenActivity);

			}
		});

		shareFriendsClicklayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				shareApp();
			}
		});

	}

	public void onLeaderboard(View view) {

		Log.d("inside leaderboard", "inside leaderboard" + getApiClient().isConnected());

		// When not connected, a sign-in is started, and the flag makes onSignInSucceeded open the
		// leaderboard afterwards.
		if (!getApiClient().isConnected()) {

			Log.d("not connected reconnect", "not connected reconnect");

			beginUserInitiatedSignIn();
			pendingLeaderboard = true;

		} else if (getApiClient().isConnected()) {

			startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.lEADERBOARD_CLASSIC_ID)),
					12345);
		}

	}

	@Override
	public void onSignInFailed() {

		// All pending requests are dropped so that a later sign-in does not replay them.
		Toast.makeText(this, "Unable to Connect to Play Services!", Toast.LENGTH_LONG).show();
		
		pendingScoreSubmit = false;
		pendingLeaderboard = false;
		pendingAchievements = false;

	}

	@Override
	public void onSignInSucceeded() {
		
		// Play Games popups are drawn over this activity's content view.
		Games.setViewForPopups(getApiClient(), getWindow().getDecorView().findViewById(android.R.id.content));
		// Publishes the connected client to the static methods that the play screen calls.
		apiClient = getApiClient();
		
		Log.d("on signin succe", getApiClient().isConnected()+"");
		if(getApiClient().isConnected() && lastScore > 0)
		{
		// Runs on every successful sign-in with a best, not only when a submit is pending; 0 means
		// no game has been won yet. lastScore holds either the stored High_Score from
		// onStart/onResume or the value parked by submitScoreOrSignIn.
		Games.Leaderboards.submitScore(getApiClient(), getResources().getString(R.string.lEADERBOARD_CLASSIC_ID), lastScore);
		
		
		if (pendingScoreSubmit) {
			pendingScoreSubmit = false;
			// Only a parked result earns the achievement increments, so a plain sign-in with a
			// stored best does not count as a new win.
			unlockAchievements();

		}
		
		}

		if (pendingLeaderboard && getApiClient().isConnected()) {
			
			startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.lEADERBOARD_CLASSIC_ID)),
					12345);
		}
		if (pendingAchievements && getApiClient().isConnected()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1249);
		}

		// Cleared after use so that a later sign-in does not replay them.
		pendingScoreSubmit = false;
		pendingLeaderboard = false;
		pendingAchievements = false;

	}

	public void onAchivements(View view) {

		Log.d("inside achivemtn", "inside achivment " + getApiClient().isConnected());
		
		 if(!getApiClient().isConnected())
		 {
			 Log.d("not connected reconnect", "not connected reconnect");
		 
		 // As in onLeaderboard, the achievements screen opens from onSignInSucceeded once sign-in
		 // completes.
		 beginUserInitiatedSignIn(); pendingAchievements = true;
		 
		 }
		 
		 else if(getApiClient().isConnected())
		 {
		 
		 startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1249);
		 }

	}

	@Override
	protected void onResume() {

		// Re-initialised on each resume with the store page of this package; 0 is the request code
		// passed to the button.
		plusOneButton.initialize(
				"https://play.google.com/store/apps/details?id="
						+ getClass().getPackage().getName(), 0);

		bestScore = (Integer) PreferenceStore.getPreference("High_Score",
				getApplicationContext());

		bestScoreLabel = (TextView) findViewById(R.id.mainActivityBestScoreTextView1);
		bestScoreValue = (TextView) findViewById(R.id.bestScoreTextViewMain);

		lastScore = bestScore;
		// A best of 0 means no game has been won, so both best-score views are hidden.
		if (bestScore == 0) {
			bestScoreValue.setVisibility(View.GONE);
			bestScoreLabel.setVisibility(View.GONE);
		} else {
			bestScoreValue.setVisibility(View.VISIBLE);
			bestScoreLabel.setVisibility(View.VISIBLE);
		}
		bestScoreLabel.setText("" + bestScore);

		super.onResume();
	}

	@Override
	protected void onStart() {

		// lastScore takes the stored best here too, before super.onStart runs.
		bestScore = (Integer) PreferenceStore.getPreference("High_Score",
				getApplicationContext());

		lastScore = bestScore;

		super.onStart();

	}
}
