package com.google.android.gms.games;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for Play Games (no games service is reached): it keeps the scores and achievement steps
 * in memory, and its intents carry them to the screens that would show them.
 */
public class Games {

	private static final HashMap<String, ArrayList<Integer>> scores = new HashMap<String, ArrayList<Integer>>();
	private static final HashMap<String, Integer> steps = new HashMap<String, Integer>();

	public static void setViewForPopups(GoogleApiClient client, View view) {
	}

	public static class Leaderboards {

		/**
		 * Records a score on the board.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!scores.containsKey(leaderboardId))
				scores.put(leaderboardId, new ArrayList<Integer>());
			scores.get(leaderboardId).add((int) score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			ArrayList<Integer> recorded = scores.get(leaderboardId);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
					.putExtra("leaderboard", leaderboardId)
					.putIntegerArrayListExtra("scores", new ArrayList<Integer>(
							recorded == null ? new ArrayList<Integer>() : recorded));
		}
	}

	public static class Achievements {

		/**
		 * Adds steps to the achievement.
		 */
		public static void increment(GoogleApiClient client, String achievementId, int numSteps) {
			Integer done = steps.get(achievementId);
			steps.put(achievementId, (done == null ? 0 : done) + numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putExtra("steps",
					new HashMap<String, Integer>(steps));
		}
	}
}
