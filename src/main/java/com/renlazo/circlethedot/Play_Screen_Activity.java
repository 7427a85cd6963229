/*
 * Runs one game: taps on PlayBoardView become CellMove requests to the GameManager singleton,
 * which reports back through the GameListener and MoveListener callbacks that this activity
 * registers in onCreate and removes in finish. Each accepted move adds one to the move count. When
 * the piece reaches the edge, input is disabled, the board animates, and onAnimationFinished opens
 * the game-over dialog. onInfoChanged stores a lower move count as the new High_Score when the
 * user wins and hands the best to MainActivity for the leaderboard. The activity also handles the
 * sound toggle, a banner ad and the interstitial shown on exit.
 */
package com.renlazo.circlethedot;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.circlethedot.board.BoardPlayer;
import com.renlazo.circlethedot.board.CellMove;
import com.renlazo.circlethedot.board.SystemPlayerInfo;
import com.renlazo.circlethedot.board.UndoMove;
import com.renlazo.circlethedot.board.UserPlayerInfo;
import com.renlazo.circlethedot.game.GameManager;
import com.renlazo.circlethedot.game.PlayerInfo;
import com.renlazo.circlethedot.game.listener.GameListener;
import com.renlazo.circlethedot.game.listener.MoveListener;
import com.renlazo.circlethedot.game.move.Move;
import com.renlazo.circlethedot.util.AppUtils;
import com.renlazo.circlethedot.util.PreferenceStore;
import com.renlazo.circlethedot.view.PlayBoardView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Play_Screen_Activity extends Activity implements GameListener,
		MoveListener {

	private TextView moveTextView;
	private PlayBoardView boardView;

	private TextView bestScoreTextView;

	/**
	 * Moves made in the current game; reset to 0 when the game-over dialog closes.
	 */
	private int score;
	private MediaPlayer jumpSound;
	private MediaPlayer jumpSound2;

	private Boolean soundEnabled;

	/**
	 * Fewest moves in a won game, loaded from High_Score; 0 means no win yet.
	 */
	private int bestScore;

	private InterstitialAd interstitialAd;

	private void showGameOverDialog(PlayerInfo info) {

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.dialog;

		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.game_over_pop_up, null);

		TextView popupMovesTextView = (TextView) dialogView
				.findViewById(R.id.popupMovesTextView1);
		TextView popupBestScoreTextView = (TextView) dialogView
				.findViewById(R.id.popupBestScoreTextView1);

		ImageView gameOverImageView = (ImageView) dialogView
				.findViewById(R.id.gameOverImageView1);

		ImageView yourMovesImageView = (ImageView) dialogView
				.findViewById(R.id.yourMovesImageView2);
		ImageView yourBestImageView = (ImageView) dialogView
				.findViewById(R.id.yourBestImageView3);

		ImageView youWonImageView = (ImageView) dialogView
				.findViewById(R.id.youWonImageView1);
		ImageView youLostImageView = (ImageView) dialogView
				.findViewById(R.id.youLostImageView1);

		popupMovesTextView.setText("" + score);

		popupBestScoreTextView.setText("" + bestScore);

		dialog.setContentView(dialogView);
		// Not cancelable, so back cannot close it; only home and restart dismiss it, and each
		// dismissal runs the reset in onDismiss.
		dialog.setCancelable(false);

		ImageView homeImageView = (ImageView) dialogView
				.findViewById(R.id.homeImageView);
		ImageView restartImageView = (ImageView) dialogView
				.findViewById(R.id.restartImageView);

		// A SystemPlayerInfo result is a loss, and only the game-over and lost images show; any
		// other info is shown as a win with the move count and the best.
		if (info instanceof SystemPlayerInfo) {
			gameOverImageView.setVisibility(View.VISIBLE);
			youLostImageView.setVisibility(View.VISIBLE);

			youWonImageView.setVisibility(View.GONE);

			yourMovesImageView.setVisibility(View.GONE);
			yourBestImageView.setVisibility(View.GONE);

			popupMovesTextView.setVisibility(View.GONE);
			popupBestScoreTextView.setVisibility(View.GONE);

		}

		else {
			gameOverImageView.setVisibility(View.GONE);
			youLostImageView.setVisibility(View.GONE);

			youWonImageView.setVisibility(View.VISIBLE);

			yourMovesImageView.setVisibility(View.VISIBLE);
			yourBestImageView.setVisibility(View.VISIBLE);

			popupMovesTextView.setVisibility(View.VISIBLE);
			popupBestScoreTextView.setVisibility(View.VISIBLE);

		}

		homeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// finish removes the listeners first; dismiss still runs the onDismiss reset
				// afterwards.
				finish();
				dialog.dismiss();

			}
		});

		restartImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Starts a fresh board on the shared GameManager and re-enables the input that
				// onInfoChanged and onAnimationFinished turned off.
				GameManager.getInstance().start(new BoardPlayer(),
						new UserPlayerInfo("USER PLAYER", 1));
				GameManager.getInstance().setEnabled(true);
				dialog.dismiss();

			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				Play_Screen_Activity.this.score = 0;
				moveTextView.setText("0");

				// Re-read from storage because onInfoChanged may have stored a new best during
				// this game.
				bestScore = (Integer) PreferenceStore.getPreference(
						"High_Score", getApplicationContext());

				bestScoreTextView.setText("" + bestScore);

				// Clears the system scale and offsets left by the animations before the board is
				// redrawn.
				boardView.resetSystemScale();
				boardView.resetSystemX();
				boardView.resetSystemY();

				boardView.invalidate();

			}
		});

		dialog.show();

	}

	@Override
	public void onGameStart() {

	}

	@Override
	public void onMoveAccepted(Move move) {
		// Counts every accepted move, including the final one that reaches the edge.
		score++;
		moveTextView.setText("" + score);

		// When the piece is at the edge and the info type is not 2, input stops and the shrink
		// animation runs, and onAnimationFinished then shows the result; any other move gets the
		// move animation.
		if (((BoardPlayer) GameManager.getInstance().getPlayer()).isAtEdge()
				&& GameManager.getInstance().getPlayer().getInfo().getType() != 2) {
			if (((BoardPlayer) GameManager.getInstance().getPlayer())
					.isAtEdge()
					|| GameManager.getInstance().getPlayer().getInfo().getType() == 1) {
				GameManager.getInstance().setEnabled(false);
				boardView.animateSystemShrink();
			}
		}

		else {
			boardView.animateSystemMove();
		}

		if (((BoardPlayer) GameManager.getInstance().getPlayer()).isAtEdge()) {
		}

	}

	@Override
	public void onInfoChanged(PlayerInfo info) {

		// Fewer moves is better. With a best of 12, a win in 9 moves stores 9, while a win in 15
		// leaves 12. With a best of 0, the first win is always stored, and a loss never stores
		// because the inner check requires UserPlayerInfo.
		if (score < bestScore || bestScore == 0) {
			if (info instanceof UserPlayerInfo) {
				bestScore = score;
				Log.d("currentScore", "current " + score + " best " + bestScore);
				PreferenceStore.setPreference(getApplicationContext(),
						"High_Score", Integer.valueOf(score));
			}

		}

		if (info instanceof UserPlayerInfo)

		{
			Log.d("winner user", "bestscore " + bestScore);

			// Passes the best rather than this game's score, so the leaderboard only sees the
			// lowest count; the moves argument is 0.
			MainActivity.submitScoreOrSignIn(getResources(), bestScore, 0);

		} else {

			// A non-user result still calls submitScoreOrSignIn, with score 0, which submits nothing.
			MainActivity.submitScoreOrSignIn(getResources(), 0, 0);
		}

		// Input stays off until restart re-enables it.
		GameManager.getInstance().setEnabled(false);

	}

	@Override
	public void onGameRestart() {

	}

	@Override
	public void onMoveRejected(Move move) {

		// A rejected UndoMove is silent; every other rejected move shows a toast.
		if (!(move instanceof UndoMove))
			Toast.makeText(getApplicationContext(), "Invalid Move",
					Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onGameStop() {

	}

	@Override
	public void onFinish() {

	}

	public void showInterstitial() {

		Log.d("pack name ---- ",
				"+ " + this.getPackageName() + "-- "
						+ AppUtils.isTopActivity(this, this.getPackageName()));
		
		// Shows only if the ad has loaded and AppUtils reports this app on top.
		if (interstitialAd.isLoaded()
				&& AppUtils.isTopActivity(this, this.getPackageName())) {
			interstitialAd.show();
		}
	}

	@Override
	public void finish() {

		// The GameManager instance outlives this activity; without removal it would keep calling
		// back into a finished screen.
		GameManager.getInstance().removeGameListener(this);
		GameManager.getInstance().removeMoveListener(this);
		super.finish();
	}

	@Override
	public void onAttachedToWindow() {

		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		View exitView = LayoutInflater.from(this).inflate(
				R.layout.exit_pop_up, null);

		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.dialog;
		dialog.setContentView(exitView);
		// Not cancelable, so the dialog closes only through yes or no.
		dialog.setCancelable(false);

		ImageView yesImageView = (ImageView) exitView
				.findViewById(R.id.exitPopupYesImageView2);
		ImageView noImageView = (ImageView) exitView
				.findViewById(R.id.exitPopupNoImageView2);

		yesImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The interstitial is requested before finish so it can appear as the screen
				// closes.
				showInterstitial();

				finish();
				dialog.dismiss();
			}
		});

		noImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_play__screen_);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Loaded at creation so that it can be ready by the time the player exits.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"B3EEABB8EE11C2BE770B684D95219ECB")
				.build();
		interstitialAd.loadAd(adRequest);
		AdListener interstitialListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		};
		interstitialAd.setAdListener(interstitialListener);

		final AdView adView = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		AdListener listener = new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		};
		adView.setAdListener(listener);
		adView.loadAd(adRequest2);

		jumpSound = MediaPlayer.create(getApplicationContext(),
				R.raw.jump);
		jumpSound2 = MediaPlayer.create(getApplicationContext(),
				R.raw.jump2);

		ImageView soundImageView = (ImageView) findViewById(R.id.soundImageView1);

		// Sound flag from preferences; the toggle below flips it and writes it back.
		soundEnabled = (Boolean) PreferenceStore.getPreference("Sound",
				getApplicationContext());

		if (soundEnabled)

			soundImageView.setImageResource(R.drawable.sound_on);

		else
			soundImageView.setImageResource(R.drawable.sound_off);

		soundImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ImageView view = (ImageView) v;
				if (soundEnabled) {
					view.setImageResource(R.drawable.sound_off);
					soundEnabled = false;
				}

				else {
					view.setImageResource(R.drawable.sound_on);
					soundEnabled = true;
				}

				PreferenceStore.setPreference(getApplicationContext(), "Sound",
						soundEnabled);

			}

		});

		bestScore = (Integer) PreferenceStore.getPreference("High_Score",
				getApplicationContext());

		moveTextView = (TextView) findViewById(R.id.moveTextView1);

		bestScoreTextView = (TextView) findViewById(R.id.bestScoreTextView1);

		bestScoreTextView.setText("" + bestScore);

		boardView = (PlayBoardView) findViewById(R.id.playBoardView);

		boardView
				.setMoveListener(new PlayBoardView.MoveListener() {

					@Override
					public void onCellTapped(int i, int j) {

						// Read from preferences on each tap, so it follows the value the toggle
						// last stored.
						Boolean soundOn = (Boolean) PreferenceStore
								.getPreference("Sound",
										Play_Screen_Activity.this
												.getApplicationContext());

						if (soundOn) {

							// Rewinding first makes each tap play the sound from its start.
							Play_Screen_Activity.this.jumpSound.seekTo(0);
							Play_Screen_Activity.this.jumpSound.start();
						}

						GameManager.getInstance().makeMove(
								new CellMove(i, j));

					}

					@Override
					public void onAnimationFinished() {

						// When the animation ends at the edge, input stays off, and the dialog
						// shows the win or loss given by the player info; both info types open the
						// same dialog.
						if (((BoardPlayer) GameManager.getInstance()
								.getPlayer()).isAtEdge()) {
							GameManager.getInstance().setEnabled(false);

							if (GameManager.getInstance().getPlayer()
									.getInfo() instanceof SystemPlayerInfo) {
								showGameOverDialog(GameManager.getInstance()
										.getPlayer().getInfo());
							}

							else if (GameManager.getInstance().getPlayer()
									.getInfo() instanceof UserPlayerInfo) {
								showGameOverDialog(GameManager.getInstance()
										.getPlayer().getInfo());
							}

						}

					}

				});

		// Starts a new game with a user info of type 1 before this activity registers as a
		// listener.
		GameManager.getInstance().start(new BoardPlayer(),
				new UserPlayerInfo("USER PLAYER", 1));
		GameManager.getInstance().setEnabled(true);
		GameManager.getInstance().addGameListener(this);
		GameManager.getInstance().addMoveListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Releases both MediaPlayer instances created in onCreate.
		jumpSound.release();
		jumpSound2.release();
		super.onDestroy();
	}

	public void undo(View view) {

		// The piece's current row and column are read before the undo and passed to the view, then
		// the UndoMove goes to GameManager.
		int initialRow = ((BoardPlayer) GameManager.getInstance().getPlayer())
				.getPlayerRow();
		int initialCol = ((BoardPlayer) GameManager.getInstance().getPlayer())
				.getPlayerCol();

		boardView.setCurrentPosition(initialRow, initialCol);
		GameManager.getInstance().makeMove(new UndoMove());

	}
}
