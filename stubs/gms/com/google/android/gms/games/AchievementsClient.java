// Stand-in for Play Games in this project: achievements of one player, kept in Games.m_AchievementSteps.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class AchievementsClient
{
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final int UNLOCKED = Integer.MAX_VALUE;
	private final String m_Player;

	AchievementsClient(String player)
	{
		m_Player = player;
	}

	public void unlock(String id)
	{
		Games.m_AchievementSteps.put(m_Player + "/" + id, UNLOCKED);
	}

	public void increment(String id, int numSteps)
	{
		// Steps stop at UNLOCKED - 1 and never unlock, unlike Play Games, where reaching the step
		// total unlocks.
		Games.m_AchievementSteps.merge(m_Player + "/" + id, numSteps,
			(a, b) -> a == UNLOCKED ? a : (int) Math.min((long) a + b, UNLOCKED - 1L));
	}

	public Task<Intent> getAchievementsIntent()
	{
		return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
	}
}
