// Stand-in for Google Mobile Ads in this project: rewarded ad shown as a plain placeholder;
// closing it earns a reward of 1 "reward".
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.PlaceholderAd;

public class RewardedAd
{
	private FullScreenContentCallback m_Callback;

	private RewardedAd()
	{
	}

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback)
	{
		// Loading always succeeds here, with no network fetch.
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		m_Callback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener)
	{
		PlaceholderAd.show(activity, "Rewarded ad", () ->
		{
			if (m_Callback != null)
				m_Callback.onAdShowedFullScreenContent();
		}, () ->
		{
			// Closing always earns 1 "reward" before the dismissal, unlike Mobile Ads, where
			// closing early earns nothing.
			if (listener != null)
				listener.onUserEarnedReward(new RewardItem()
				{
					public int getAmount()
					{
						return 1;
					}

					public String getType()
					{
						return "reward";
					}
				});
			if (m_Callback != null)
				m_Callback.onAdDismissedFullScreenContent();
		});
	}
}
