/*
 * Checks what launching ActivityPlay sets up and how it reports lifecycle events: the data
 * unpacked to disk with its paths given to the engine, the GL view first in the layout under the
 * splash and progress views, the ad objects built, and the EU consent path under a German locale.
 * Consent is kept in the consent preferences under status; with none stored inside the EEA a form
 * is shown, and the rest of the start waits for the choice.
 */
package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class StartTest extends GameTest
{
	@Test
	public void startUnpacksDataAndShowsTheGame()
	{
		ActivityPlay a = start();
		assertTrue(new File(a.pathToDatas, "DATAS/version.txt").isFile());
		// The engine gets the DATAS folder and the files directory, each ending with a slash.
		assertTrue(called("AndroidSetPath(" + a.pathToDatas + "/DATAS/, " + a.getFilesDir() + "/)"));
		assertEquals(0, a.m_Layout.indexOfChild(ActivityPlay.mGLView));
		assertEquals(View.VISIBLE, a.findViewById(R.id.splashscreen).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.progressRound).getVisibility());
		assertTrue(ActivityPlay.m_BannerAd != null && ActivityPlay.m_InterAd != null && ActivityPlay.m_RewardAd != null && a.m_ChartboostAd != null);
		// the rewarded ad loaded: the game is told it is ready
		assertTrue(called("BackFromJava(-100001)"));
	}

	@Test
	public void endOfStartScreenHidesSplashAndProgress()
	{
		ActivityPlay a = start();
		send(ActivityPlay.MSG_INITDIALOG_END);
		assertEquals(View.GONE, a.findViewById(R.id.splashscreen).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.progressRound).getVisibility());
	}

	static void storeConsent(String status)
	{
		// commit writes synchronously, so the value is stored before the activity reads it at
		// start.
		RuntimeEnvironment.getApplication().getSharedPreferences("consent", 0).edit().putString("status", status).commit();
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void storedConsentInTheEeaGoesStraightOn() throws Exception
	{
		storeConsent("NON_PERSONALIZED");
		start();
		assertTrue(EUConsent.m_LocationEU);
		assertFalse(EUConsent.m_PersonalizedAds);
		assertNull(ShadowAlertDialog.getLatestDialog());

		storeConsent("PERSONALIZED");
		m_Controller.pause().stop().destroy();
		// resetProcess clears the statics as a new process would, before the second start reads
		// the stored PERSONALIZED value.
		resetProcess();
		start();
		assertTrue(EUConsent.m_PersonalizedAds);
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void unknownConsentInTheEeaAsksBeforeTheGameGoesOn()
	{
		// Built by hand rather than through start, which would wait for the GL view that the form
		// holds back.
		m_Controller = Robolectric.buildActivity(ActivityPlay.class).setup();
		m_Activity = m_Controller.get();
		idle();
		AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(form.isShowing());
		// nothing of the rest of the start before the choice
		assertNull(ActivityPlay.m_BannerAd);
		// The negative button picks non-personalized ads, as the assert below shows.
		form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> m_Activity.m_Layout.indexOfChild(ActivityPlay.mGLView) == 0);
		assertTrue(ActivityPlay.m_BannerAd != null);
		// the choice made in the form holds
		assertFalse(EUConsent.m_PersonalizedAds);
	}

	@Test
	public void lifecycleIsToldToTheEngine()
	{
		start();
		assertTrue(m_Activity.mService != null);
		clearCalls();
		m_Controller.pause();
		assertTrue(called("BackFromJava(-500000)") && called("AndroidPauseAllWav()"));
		m_Controller.resume();
		idle();
		assertTrue(called("BackFromJava(-550000)") && called("AndroidResumeAllWav()"));
		// Google Play sign-in is tried again, silently: no account, no UI
		assertTrue(called("BackFromJava(-252)"));
		m_Controller.pause().stop();
		assertTrue(called("BackFromJava(-600000)"));
		// Stopping unbinds the service connection and starting binds it again, so the count goes
		// to 0 and then to 1.
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		m_Controller.start();
		assertTrue(called("BackFromJava(-650000)"));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}
}
