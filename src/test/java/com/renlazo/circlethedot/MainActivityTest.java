/*
 * Robolectric tests of the menu screen: the stored best score, the exit handshake with
 * ExitActivity, the help, share, rate and store links, the launch-counted rate reminder, and games
 * sign-in with leaderboard and achievement submission. Every activity opened through launch is
 * kept in a list and torn down after each test, and the static games client is cleared before each
 * one. Scores and achievement steps are read back from the intents the Games API returns, so tests
 * compare counts before and after an action rather than absolute values.
 */
package com.renlazo.circlethedot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.renlazo.circlethedot.view.PlayBoardView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final ArrayList<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void noSignIn() throws Exception {
		// Any data source gets an empty MediaInfo, so the screens' sound players have media info
		// to load under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// apiClient is static, as setting it with a null owner shows, so clearing it keeps a
		// client from one test out of the next.
		java.lang.reflect.Field client = MainActivity.class.getDeclaredField("apiClient");
		client.setAccessible(true);
		client.set(null, null);
	}

	@After
	public void finishAll() {
		// Each launched activity is finished and destroyed so that none stays around into the next
		// test.
		for (ActivityController<?> controller : started) {
			controller.get().finish();
			controller.pause().stop().destroy();
		}
	}

	<T extends android.app.Activity> ActivityController<T> launch(Class<T> type) {
		// setup runs create, start and resume; idling afterwards lets posted work, such as the
		// first sign-in attempt, finish before the test looks.
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		started.add(controller);
		PlayScreenActivityTest.idle();
		return controller;
	}

	static void addGoogleAccount() {
		// In these tests, sign-in attempts succeed only after this Google account is added; before
		// it is added, starts report failure.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("player@example.com", "com.google"));
	}

	static ArrayList<Integer> leaderboard() {
		// Reads the list of submitted scores from the "scores" extra; tests record its size first
		// and check only what is appended.
		return Games.Leaderboards.getLeaderboardIntent(null, "leaderboard_classic").getIntegerArrayListExtra("scores");
	}

	static int steps(String achievement) {
		Integer steps = ((Map<String, Integer>) Games.Achievements.getAchievementsIntent(null)
				.getSerializableExtra("steps")).get(achievement);
		// An achievement with no recorded steps counts as 0, so its first increment reads as 1.
		return steps == null ? 0 : steps;
	}

	static void storeBest(int best) {
		// commit writes synchronously, so a resume or launch right after it reads the new best.
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", 0).edit()
				.putInt("High_Score", best).commit();
	}

	@Test
	public void menuShowsTheBestOnceStoredAndOpensThePlayScreen() {
		ActivityController<MainActivity> controller = launch(MainActivity.class);
		MainActivity activity = controller.get();
		// With no best stored yet, the label and the value are both hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.mainActivityBestScoreTextView1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bestScoreTextViewMain).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

		storeBest(5);
		// Pausing and resuming makes the menu read the stored best again, and 5 then shows in both
		// views.
		controller.pause().resume();
		TextView best = activity.findViewById(R.id.mainActivityBestScoreTextView1);
		assertEquals(View.VISIBLE, best.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bestScoreTextViewMain).getVisibility());
		assertEquals("5", best.getText().toString());

		activity.findViewById(R.id.playClickLayout).performClick();
		assertEquals(Play_Screen_Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksToLeaveAndOnlyTheExitAnswerClosesTheMenu() {
		MainActivity menu = launch(MainActivity.class).get();
		// Back does not finish the menu; it asks ExitActivity for a result under request code c.
		menu.onBackPressed();
		ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(ExitActivity.c, request.requestCode);
		assertEquals(ExitActivity.class.getName(), request.intent.getComponent().getClassName());

		ExitActivity exit = launch(ExitActivity.class).get();
		exit.findViewById(R.id.exitPopupYesImageView2).performClick();
		assertTrue(exit.isFinishing());
		assertEquals(ExitActivity.a, shadowOf(exit).getResultCode());

		// Result a under another request code leaves the menu open; only request c with result a
		// finishes it.
		menu.onActivityResult(12345, ExitActivity.a, null);
		assertFalse(menu.isFinishing());
		menu.onActivityResult(ExitActivity.c, ExitActivity.a, null);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void helpImageOpensTheHowToPlayScreen() {
		MainActivity menu = launch(MainActivity.class).get();
		menu.findViewById(R.id.helpImageView1).performClick();
		Intent help = shadowOf(menu).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// The help layout's first child is the text holding the rules.
		TextView text = (TextView) ((ViewGroup) shadowOf(screen).getContentView()).getChildAt(0);
		assertTrue(text.getText().toString().contains("Tap an empty cell to block it"));
		screen.finish();
	}

	@Test
	public void shareRateAndMoreOpenTheStore() {
		MainActivity menu = launch(MainActivity.class).get();
		menu.findViewById(R.id.shareClickLayout).performClick();
		Intent share = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.renlazo.circlethedot"));

		// The click handlers ignore their view argument, so null is passed.
		menu.onClickRate(null);
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.renlazo.circlethedot", rate.getDataString());

		menu.onClickMore(null);
		Intent more = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("market://search?q=pub:"));
	}

	static View rateButton(int index) {
		// Picks a button by its position in the latest dialog's root layout; index 2 closes the
		// reminder and index 1 opens the store page.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = dialog.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	@Test
	public void rateReminderComesFromTheThirdLaunchUntilRated() {
		launch(MainActivity.class);
		launch(MainActivity.class);
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		launch(MainActivity.class);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		rateButton(2).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		MainActivity menu = launch(MainActivity.class).get();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		rateButton(1).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.renlazo.circlethedot", market.getDataString());

		launch(MainActivity.class);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void startSignsInAutomaticallyUpToTheMaximumOfFailedTries() {
		ActivityController<MainActivity> controller = launch(MainActivity.class);
		assertEquals("Unable to Connect to Play Services!", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().start().resume();
		PlayScreenActivityTest.idle();
		controller.pause().stop().start().resume();
		PlayScreenActivityTest.idle();
		assertEquals(2, ShadowToast.shownToastCount());

		addGoogleAccount();
		// The fresh menu signs in. With no best stored it submits nothing, and after 7 is stored
		// the next connected launch appends exactly that score.
		int submitted = leaderboard().size();
		launch(MainActivity.class);
		assertEquals(submitted, leaderboard().size());
		storeBest(7);
		launch(MainActivity.class);
		assertEquals(submitted + 1, leaderboard().size());
		assertEquals(7, (int) leaderboard().get(submitted));
	}

	@Test
	public void leaderboardSignsInFirstThenOpensOnce() {
		ActivityController<MainActivity> controller = launch(MainActivity.class);
		MainActivity menu = controller.get();
		addGoogleAccount();
		// Asking for the leaderboard while signed out opens nothing at once. Once the looper runs,
		// it opens under request 12345 for "leaderboard_classic".
		menu.onLeaderboard(null);
		assertNull(shadowOf(menu).getNextStartedActivityForResult());
		PlayScreenActivityTest.idle();
		ShadowActivity.IntentForResult board = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(12345, board.requestCode);
		assertEquals("leaderboard_classic", board.intent.getStringExtra("leaderboard"));
		// A later reconnect does not open it again, because the waiting request has been used; a
		// call while connected opens it at once.
		controller.pause().stop().start().resume();
		PlayScreenActivityTest.idle();
		assertNull(shadowOf(menu).getNextStartedActivityForResult());

		menu.onLeaderboard(null);
		assertEquals(12345, shadowOf(menu).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void achievementsSignInFirstThenOpen() {
		addGoogleAccount();
		ActivityController<MainActivity> controller = launch(MainActivity.class);
		// With the menu stopped, the request opens only after the looper runs; asked again, it
		// opens under 1249 as well.
		controller.pause().stop();
		MainActivity menu = controller.get();
		menu.onAchivements(null);
		PlayScreenActivityTest.idle();
		assertEquals(1249, shadowOf(menu).getNextStartedActivityForResult().requestCode);
		menu.onAchivements(null);
		assertEquals(1249, shadowOf(menu).getNextStartedActivityForResult().requestCode);
	}

	/** Wins a game on a new play screen in one move, then goes home. */
	void winAGame() throws Exception {
		Play_Screen_Activity play = launch(Play_Screen_Activity.class).get();
		// Clearing first makes the one-move win independent of the random starting blocks.
		PlayScreenActivityTest.clearGrid();
		PlayScreenActivityTest.win((PlayBoardView) play.findViewById(R.id.playBoardView));
		PlayScreenActivityTest.popup(R.id.homeImageView).performClick();
	}

	@Test
	public void aWonGameIsSubmittedConnectedOrAfterReconnecting() throws Exception {
		// Baselines are read first because these extras accumulate across tests; all three
		// achievements are compared against the game_500 baseline.
		int submitted = leaderboard().size(), steps = steps("achievement_game_500");
		winAGame();
		// With no account, a win submits neither a score nor achievement steps.
		assertEquals(submitted, leaderboard().size());
		assertEquals(steps, steps("achievement_game_500"));

		addGoogleAccount();
		ActivityController<MainActivity> menu = launch(MainActivity.class);
		submitted = leaderboard().size();
		winAGame();
		// Connected, a one-move win submits 1 to the leaderboard and adds a step to game_10 and
		// game_500.
		assertEquals(submitted + 1, leaderboard().size());
		assertEquals(1, (int) leaderboard().get(submitted));
		assertEquals(steps + 1, steps("achievement_game_10"));
		assertEquals(steps + 1, steps("achievement_game_500"));

		// Even with the menu stopped, the next win still submits its 1 and adds a second step,
		// read on game_250.
		menu.pause().stop();
		winAGame();
		assertEquals(submitted + 2, leaderboard().size());
		assertEquals(1, (int) leaderboard().get(submitted + 1));
		assertEquals(steps + 2, steps("achievement_game_250"));

		Play_Screen_Activity play = launch(Play_Screen_Activity.class).get();
		// A lost game submits no score and adds no step.
		PlayScreenActivityTest.lose((PlayBoardView) play.findViewById(R.id.playBoardView));
		assertEquals(submitted + 2, leaderboard().size());
		assertEquals(steps + 2, steps("achievement_game_250"));
	}

	@Test
	public void signInFailureDropsTheWaitingScreens() {
		MainActivity menu = launch(MainActivity.class).get();
		// Both requests wait on a sign-in that fails without an account, and the failure drops
		// them. After the account is added, only the new leaderboard request opens, and it opens
		// once.
		menu.onLeaderboard(null);
		menu.onAchivements(null);
		PlayScreenActivityTest.idle();
		addGoogleAccount();
		menu.onLeaderboard(null);
		PlayScreenActivityTest.idle();
		assertEquals(12345, shadowOf(menu).getNextStartedActivityForResult().requestCode);
		assertNull(shadowOf(menu).getNextStartedActivityForResult());
	}
}
