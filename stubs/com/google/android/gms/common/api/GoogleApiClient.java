package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play services client (no sign-in service is reached). connect() connects when
 * the device holds a Google account, else it fails; the result is posted to the main looper, never
 * given inside connect(). isConnected() says whether it is connected.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected();

		void onConnectionFailed();
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private boolean connecting;
	private boolean connected;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public void connect() {
		if (connecting || connected)
			return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!connecting)
					return;
				connecting = false;
				connected = AccountManager.get(context).getAccountsByType("com.google").length > 0;
				if (connected)
					callbacks.onConnected();
				else
					callbacks.onConnectionFailed();
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}
}
