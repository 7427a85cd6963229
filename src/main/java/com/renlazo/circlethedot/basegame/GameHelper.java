/*
 * Signs a BaseGameActivity in through a GoogleApiClient that reports back here, and passes each
 * outcome on as the activity's success or failure call. The activity drives onStart and onStop
 * from its own lifecycle.
 */
package com.renlazo.circlethedot.basegame;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the activity in through its GoogleApiClient: automatically on start until the failed
 * automatic attempts reach the maximum, and whenever the user asks.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

	private BaseGameActivity activity;
	private GoogleApiClient apiClient;

	private int maxAutoSignInAttempts = 3;
	private int failedAutoSignInAttempts = 0;
	private boolean userInitiated = false;

	public GameHelper(BaseGameActivity activity) {
		this.activity = activity;
		apiClient = new GoogleApiClient(activity, this);
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	public void onStart() {
		// Only failed automatic tries are counted. With the default of 3, a start after three such
		// failures makes no attempt, while a user sign-in still connects.
		if (failedAutoSignInAttempts < maxAutoSignInAttempts)
			apiClient.connect();
	}

	public void onStop() {
		apiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		userInitiated = true;
		apiClient.connect();
	}

	@Override
	public void onConnected() {
		userInitiated = false;
		activity.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed() {
		if (!userInitiated)
			failedAutoSignInAttempts++;
		userInitiated = false;
		activity.onSignInFailed();
	}
}
