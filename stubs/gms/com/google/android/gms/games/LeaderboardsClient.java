// Stand-in for Play Games in this project: leaderboards of one player, best scores kept in
// Games.m_BestScores; the board screen intent carries the board id in EXTRA_LEADERBOARD_ID.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient
{
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
	private final String m_Player;

	LeaderboardsClient(String player)
	{
		m_Player = player;
	}

	public void submitScore(String leaderboardId, long score)
	{
		Games.m_BestScores.merge(m_Player + "/" + leaderboardId, score, Math::max);
	}

	public Task<Intent> getLeaderboardIntent(String leaderboardId)
	{
		return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
	}
}
