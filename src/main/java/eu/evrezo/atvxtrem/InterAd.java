/*
 * Keeps one Google Mobile Ads interstitial loaded and shows it on demand. The m_ChartboostAd
 * object is asked to load on every request, and to show only when no interstitial is ready.
 * m_Loading blocks a second load while one is pending or an ad is waiting. The show callbacks
 * clear the flag, and dismissal requests the next ad. Rendering is paused while an ad is on screen
 * and resumed when it is dismissed or fails to show.
 */
package eu.evrezo.atvxtrem;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterAd
{
	private ActivityPlay m_MainActivity = null;
	private boolean m_Loading = false;
	private InterstitialAd m_InterAD = null;
	/**
	 * Static, so it holds the object taken from the activity by the most recent Init, shared by
	 * all instances.
	 */
	static ChartboostAd m_ChartboostAd = null;

	final DGInterAdLoadCallBack m_LoadCallBack = new DGInterAdLoadCallBack();
	final DGInterAdCallBack m_CallBack = new DGInterAdCallBack();

	public void Init(ActivityPlay mainActivity)
	{
		m_MainActivity = mainActivity;

		m_ChartboostAd = m_MainActivity.m_ChartboostAd;

		RequestNewInterstitial();
	}

	public void RequestNewInterstitial()
	{
		// The flag stays set after a successful load, so no new load starts until the held ad is
		// shown, fails to show or is dismissed.
		if (!m_Loading)
		{
			m_Loading = true;
			InterstitialAd.load(
				m_MainActivity,
				"YOUR_INTERSTITIAL_AD_UNIT_ID",
				new AdRequest.Builder().build(),
				m_LoadCallBack);
		}

		if (m_ChartboostAd != null)
		{
			m_ChartboostAd.RequestNewInterstitial();
		}
	}

	public void Show()
	{
		if (m_InterAD != null)
		{
			m_InterAD.setFullScreenContentCallback(m_CallBack);
			m_InterAD.show(m_MainActivity);

			// PauseRender is called here right after show, and again when the ad reports it is on
			// screen.
			DGRenderer.PauseRender();
		}
		else
		{
			RequestNewInterstitial();

			if (m_ChartboostAd != null)
			{
				m_ChartboostAd.ShowInterstitial();
			}
		}
	}

	public void Hide()
	{
	}

	public class DGInterAdLoadCallBack extends InterstitialAdLoadCallback
	{
		// Called when InterstitialAd is loaded.
		@Override
		public void onAdLoaded(InterstitialAd interstitialAd)
		{
			m_InterAD = interstitialAd;
		}

		// Called when InterstitialAd is not loaded.
		@Override
		public void onAdFailedToLoad(LoadAdError adError)
		{
			m_InterAD = null;
			m_Loading = false;
		}
	}

	public class DGInterAdCallBack extends FullScreenContentCallback
	{
		// Called when ad is dismissed.
		@Override
		public void onAdDismissedFullScreenContent()
		{
			m_Loading = false;

			DGRenderer.ResumeRender();

			RequestNewInterstitial();
		}

		// Called when ad fails to show.
		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError)
		{
			m_Loading = false;

			DGRenderer.ResumeRender();
		}

		// Called when ad is shown.
		@Override
		public void onAdShowedFullScreenContent()
		{
			// Clearing the ad here means a Show call made before the reload finishes takes the
			// fallback branch and requests a new ad.
			m_InterAD = null;
			m_Loading = false;

			DGRenderer.PauseRender();
		}
	}
}
