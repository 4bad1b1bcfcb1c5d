/*
 * Connects to Play Games and forwards achievement and leaderboard calls. Init sends -251 at once
 * when an account is already signed in. Otherwise it tries a silent sign-in, which sends -251 on
 * success; on failure it either opens the interactive sign-in screen or sends -252, depending on
 * use_connect_ui. The static state is only the activity and that flag, so Init must run before any
 * other call. Unlocks, increments and score submits do nothing while signed out, while the two
 * show methods call Init again with the interactive screen allowed.
 */
package eu.evrezo.atvxtrem;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

///////////////////////////////////////////////////////////////////////////////
//
public class GooglePlay
{
	private static ActivityPlay     m_MainActivity  = null;
	/**
	 * Changed only when Init finds no signed-in account.
	 */
	private static boolean		    m_UseConnectUI  = true;

	private static boolean isSignedIn()
	{
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(m_MainActivity);
		// Signed in here means only that Google Sign-In has a last account for this activity.
		return account!=null;
	}

	// Try to sign in the current user.
	private static void signInSilently()
	{
		Task<GoogleSignInAccount> task = GoogleSignIn.getClient(
				m_MainActivity,
				GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn();

		// Passing the activity ties the listener to its lifecycle, so the listener is dropped if
		// the activity stops first.
		task.addOnCompleteListener( m_MainActivity, new OnCompleteListener<GoogleSignInAccount>()
		{
			// This callback is invoked when the sign-in attempt completes.
			@Override
			public void onComplete(Task<GoogleSignInAccount> task)
			{
				if (task.isSuccessful())
				{
					DGRenderer.BackFromJava(-251);
				}
				else
				{
					if (m_UseConnectUI) startSignInIntent();
					else DGRenderer.BackFromJava(-252);
				}
			}
		});
	}

	private static void startSignInIntent()
	{
		// The result of this screen comes back through the activity's onActivityResult under
		// RC_GOOGLEPLAY_SIGNIN; no code is sent to DGRenderer from here.
		Intent intent = GoogleSignIn.getClient(
				m_MainActivity,
				GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();

		// Its own request code keeps this result apart from the screens opened below.
		m_MainActivity.startActivityForResult(intent, ActivityPlay.RC_GOOGLEPLAY_SIGNIN);
	}

	public static void Init(ActivityPlay main_activity, boolean use_connect_ui)
	{
		m_MainActivity = main_activity;

		// With a null activity nothing happens and no code is sent.
		if (m_MainActivity!=null)
		{
			if (!isSignedIn())
			{
				m_UseConnectUI = use_connect_ui;
				signInSilently();
			}
			else
			{
				DGRenderer.BackFromJava(-251);
			}
		}
	}

	public static void CompleteAchievement(String id)
	{
		if (isSignedIn())
		{
			Games.getAchievementsClient(
					m_MainActivity,
					GoogleSignIn.getLastSignedInAccount(m_MainActivity))
					.unlock(id);
		}
	}

	public static void IncrementAchievement(String id, int nb_steps)
	{
		if (isSignedIn())
		{
			Games.getAchievementsClient(
					m_MainActivity,
					GoogleSignIn.getLastSignedInAccount(m_MainActivity))
					.increment(id, nb_steps);
		}
	}

	public static void showAchievements()
	{
		if (isSignedIn())
		{
			Games.getAchievementsClient(
					m_MainActivity,
					GoogleSignIn.getLastSignedInAccount(m_MainActivity))
					.getAchievementsIntent()
					.addOnSuccessListener(new OnSuccessListener<Intent>()
					{
						@Override
						public void onSuccess(Intent intent)
						{
							// A failure to launch is swallowed, so nothing is shown and nothing is
							// reported.
							try { m_MainActivity.startActivityForResult(intent, ActivityPlay.RC_GOOGLEPLAY_ACHIEVEMENT_UI); } catch (Throwable e) { }
						}
					});
		}
		else
		{
			// Passing true makes a failed silent sign-in open the interactive screen. The
			// achievements screen is not opened afterwards, so the user must ask for it again once
			// signed in.
			Init(m_MainActivity, true);
		}
	}

	public static void LeaderboardSubmitScore(String leaderboard_id, int score)
	{
		if (isSignedIn())
		{
			Games.getLeaderboardsClient(
					m_MainActivity,
					GoogleSignIn.getLastSignedInAccount(m_MainActivity))
					.submitScore(leaderboard_id, score);
		}
	}

	public static void LeaderboardShow(String leaderboard_id)
	{
		if (isSignedIn())
		{
			Games.getLeaderboardsClient(
					m_MainActivity,
					GoogleSignIn.getLastSignedInAccount(m_MainActivity))
					.getLeaderboardIntent(leaderboard_id)
					.addOnSuccessListener(new OnSuccessListener<Intent>()
					{
						@Override
						public void onSuccess(Intent intent)
						{
							try { m_MainActivity.startActivityForResult(intent, ActivityPlay.RC_GOOGLEPLAY_LEADERBOARD_UI); } catch (Throwable e) { }
						}
					});
		}
		else
		{
			Init(m_MainActivity, true);
		}
	}
}
