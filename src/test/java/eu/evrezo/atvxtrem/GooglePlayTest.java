/*
 * Checks Google Play Games sign-in, achievements and leaderboards as the engine drives them.
 * Screens are taken from the activity's queue of activities started for a result and answered with
 * receiveResult. Once an account name is returned, Games records steps and scores under account/id
 * keys. The engine gets -251 after a successful sign-in and -252 after a failed one.
 */
package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GooglePlayTest extends GameTest
{
	ShadowActivity.IntentForResult screen()
	{
		// Each call takes the next queued screen, so calls must follow the order in which the
		// screens were started.
		return shadowOf(m_Activity).getNextStartedActivityForResult();
	}

	void signIn()
	{
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_INIT, "use_connect_ui", true);
		ShadowActivity.IntentForResult signIn = screen();
		assertEquals(ActivityPlay.RC_GOOGLEPLAY_SIGNIN, signIn.requestCode);
		clearCalls();
		shadowOf(m_Activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player"));
		assertEquals("[BackFromJava(-251)]", LibDG.m_Calls.toString());
	}

	@Test
	public void silentSignInFailsThenTheSignInScreenSignsIn()
	{
		start();
		assertTrue(called("BackFromJava(-252)"));
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_INIT, "use_connect_ui", true);
		ShadowActivity.IntentForResult signIn = screen();
		clearCalls();
		shadowOf(m_Activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		// A cancel and an OK without an account name both count as failures, each giving one -252.
		shadowOf(m_Activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
		assertEquals("[BackFromJava(-252), BackFromJava(-252)]", LibDG.m_Calls.toString());
		signIn();
		// signed in: the next resume says so
		clearCalls();
		// A pause and resume tries sign-in again, and this time it reports -251.
		m_Controller.pause().resume();
		assertTrue(called("BackFromJava(-251)"));
	}

	@Test
	public void achievementsAndLeaderboardsOfTheSignedInPlayer()
	{
		start();
		signIn();
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_ACHV_COMPLETE, "achv_id", "first_win");
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_ACHV_INCREMENT, "achv_id", "laps", "inc", 3);
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_ACHV_INCREMENT, "achv_id", "laps", "inc", 2);
		// A completed achievement is recorded as Integer.MAX_VALUE steps, while increments add up:
		// 3 + 2 = 5.
		assertEquals(Integer.MAX_VALUE, (int) Games.m_AchievementSteps.get("player/first_win"));
		assertEquals(5, (int) Games.m_AchievementSteps.get("player/laps"));
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_ACHV_SHOW);
		assertEquals(ActivityPlay.RC_GOOGLEPLAY_ACHIEVEMENT_UI, screen().requestCode);

		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_LEADERBOARD_SUBMIT, "board_id", "best_lap", "score", 120);
		assertEquals(120L, (long) Games.m_BestScores.get("player/best_lap"));
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_LEADERBOARD_SHOW, "board_id", "best_lap");
		ShadowActivity.IntentForResult board = screen();
		assertEquals(ActivityPlay.RC_GOOGLEPLAY_LEADERBOARD_UI, board.requestCode);
		// The board id travels in the intent extras, so only its presence in their text is
		// checked.
		assertTrue(board.intent.getExtras().toString().contains("best_lap"));
	}

	@Test
	public void signedOutScreensAskToSignInFirst()
	{
		start();
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_ACHV_SHOW);
		// With no signed-in player, the achievement and leaderboard requests each open the sign-in
		// screen instead.
		assertEquals(ActivityPlay.RC_GOOGLEPLAY_SIGNIN, screen().requestCode);
		send(ActivityPlay.MSG_GOOGLEPLAY_GAMES_LEADERBOARD_SHOW, "board_id", "best_lap");
		assertEquals(ActivityPlay.RC_GOOGLEPLAY_SIGNIN, screen().requestCode);
	}
}
