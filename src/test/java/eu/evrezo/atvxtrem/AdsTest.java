/*
 * Drives the three ad kinds through the engine's messages and checks what the player would see:
 * the banner's edge and visibility, which full-screen ad shows, the GL render mode around it, and
 * the codes sent back to the engine. Full-screen ads appear as dialogs whose first text names the
 * ad, so shownAd reads that label and closeAd dismisses it. Load failures are forced through the
 * ads' own callbacks to reach the Chartboost fallback.
 */
package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends GameTest
{
	/** The label of the full-screen ad shown now. */
	static String shownAd()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog's content frame holds one container whose first child is the label; null is
		// returned once the latest dialog is no longer showing.
		ViewGroup content = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		return d.isShowing() ? ((TextView) content.getChildAt(0)).getText().toString() : null;
	}

	static void closeAd()
	{
		ShadowDialog.getLatestDialog().dismiss();
		idle();
	}

	static int renderMode()
	{
		return ActivityPlay.mGLView.getRenderMode();
	}

	@Test
	public void bannerIsShownAtTheTopOrBottomAndHidden()
	{
		start();
		AdView banner = null;
		// The banner is found by its type among the layout's children rather than at a fixed
		// index.
		for (int i = 0; i < m_Activity.m_Layout.getChildCount(); i++)
		{
			if (m_Activity.m_Layout.getChildAt(i) instanceof AdView) banner = (AdView) m_Activity.m_Layout.getChildAt(i);
		}
		send(ActivityPlay.MSG_INITAD, "bBottom", 1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		send(ActivityPlay.MSG_INITAD, "bBottom", 0);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		send(ActivityPlay.MSG_FREEAD);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void interstitialShowsTheLoadedAdElseChartboost()
	{
		start();
		DGRenderer.ResumeRender();
		send(ActivityPlay.MSG_INITINTERAD);
		assertEquals("Ad", shownAd());
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, renderMode());
		closeAd();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode());

		// the dismissal loaded the next one; a failed show keeps it
		DGRenderer.PauseRender();
		// Calling the show-failure callback directly must resume rendering without dropping the
		// loaded ad, so the next request still shows it.
		ActivityPlay.m_InterAd.m_CallBack.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode());
		send(ActivityPlay.MSG_INITINTERAD);
		assertEquals("Ad", shownAd());
		closeAd();

		// After a load failure there is no AdMob interstitial, so the next request goes to
		// Chartboost, whose dialog is labelled Interstitial.
		ActivityPlay.m_InterAd.m_LoadCallBack.onAdFailedToLoad(new LoadAdError(3, "no fill"));
		send(ActivityPlay.MSG_INITINTERAD);
		assertEquals("Interstitial", shownAd());
		closeAd();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, renderMode());
	}

	@Test
	public void rewardedAdIsReadyAndRewards()
	{
		start();
		clearCalls();
		send(ActivityPlay.MSG_ISREWARDADREADY);
		assertEquals("BackFromJava(-100001)", LibDG.m_Calls.get(0));
		send(ActivityPlay.MSG_INITREWARDAD);
		assertEquals("Rewarded ad", shownAd());
		clearCalls();
		closeAd();
		// reward, then the next ad is loaded and ready
		assertEquals("BackFromJava(-100002)", LibDG.m_Calls.get(0));
		assertTrue(called("BackFromJava(-100001)"));
	}

	@Test
	public void rewardedAdFallsBackToChartboostElseNone()
	{
		start();
		ActivityPlay.m_RewardAd.m_LoadCallBack.onAdFailedToLoad(new LoadAdError(3, "no fill"));
		send(ActivityPlay.MSG_INITREWARDAD);
		assertEquals("Rewarded video", shownAd());
		clearCalls();
		closeAd();
		assertEquals("BackFromJava(-100002)", LibDG.m_Calls.get(0));

		// With no Chartboost object a failed load has nowhere to fall back, so the engine gets
		// exactly one -100003, none can be had.
		RewardAd.m_ChartboostAd = null;
		clearCalls();
		ActivityPlay.m_RewardAd.m_LoadCallBack.onAdFailedToLoad(new LoadAdError(3, "no fill"));
		assertEquals("[BackFromJava(-100003)]", LibDG.m_Calls.toString());
	}
}
