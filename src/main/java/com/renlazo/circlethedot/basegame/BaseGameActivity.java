package com.renlazo.circlethedot.basegame;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity that signs in to the games services through a GameHelper made in onCreate; the
 * result comes back as onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Activity {

	private GameHelper gameHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameHelper = new GameHelper(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameHelper.onStop();
	}

	public GameHelper getGameHelper() {
		return gameHelper;
	}

	protected GoogleApiClient getApiClient() {
		return gameHelper.getApiClient();
	}

	protected void beginUserInitiatedSignIn() {
		gameHelper.beginUserInitiatedSignIn();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
