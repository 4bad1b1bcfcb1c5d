// Stand-in for Google Mobile Ads in this project: interstitial shown as a plain placeholder.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.PlaceholderAd;

public class InterstitialAd
{
	private FullScreenContentCallback m_Callback;

	private InterstitialAd()
	{
	}

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback)
	{
		// Loading always succeeds on the next main-loop turn, while Mobile Ads can report
		// onAdFailedToLoad.
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		m_Callback = callback;
	}

	public void show(Activity activity)
	{
		PlaceholderAd.show(activity, "Ad", () ->
		{
			if (m_Callback != null)
				m_Callback.onAdShowedFullScreenContent();
		}, () ->
		{
			if (m_Callback != null)
				m_Callback.onAdDismissedFullScreenContent();
		});
	}
}
