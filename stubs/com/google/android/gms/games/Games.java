// Stand-in for the Google Play games API: no games service can be reached here, so a submitted
// score is kept in memory for its leaderboard, and the leaderboard screen is an intent that names
// that leaderboard.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {
    public static final String API = "games";
    public static final String SCOPE_GAMES = "games";

    public static class Leaderboards {
        public static final String ACTION_SHOW_LEADERBOARD = "games.SHOW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
        /** The score last submitted to each leaderboard id. */
        public static final Map<String, Long> scores = new HashMap<String, Long>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            scores.put(leaderboardId, score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }
}
