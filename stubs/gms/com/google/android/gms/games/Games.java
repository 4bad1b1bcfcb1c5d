// Stand-in for Play Games in this project: per-player state in public maps, keyed
// "player/achievementId" (steps; Integer.MAX_VALUE = unlocked) and "player/boardId" (best score).
package com.google.android.gms.games;

import android.app.Activity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import java.util.HashMap;
import java.util.Map;

public final class Games
{
	public static final Map<String, Integer> m_AchievementSteps = new HashMap<>();
	public static final Map<String, Long> m_BestScores = new HashMap<>();

	private Games()
	{
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account)
	{
		return new AchievementsClient(account.getEmail());
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account)
	{
		return new LeaderboardsClient(account.getEmail());
	}
}
