// Stand-in for the Chartboost SDK in this project: caches per location and shows
// the shared plain placeholder ad over the current activity.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.PlaceholderAd;
import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
	private static final Handler m_Handler = new Handler(Looper.getMainLooper());
	private static final Set<String> m_Interstitials = new HashSet<>();
	private static final Set<String> m_RewardedVideos = new HashSet<>();
	private static Activity m_Activity;
	private static ChartboostDelegate m_Delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature)
	{
		m_Activity = activity;
	}

	public static void setDelegate(ChartboostDelegate delegate)
	{
		m_Delegate = delegate;
	}

	public static void onStart(Activity activity)
	{
		m_Activity = activity;
	}

	public static void onResume(Activity activity)
	{
		m_Activity = activity;
	}

	public static void onPause(Activity activity)
	{
	}

	public static void onStop(Activity activity)
	{
	}

	public static void onDestroy(Activity activity)
	{
		if (m_Activity == activity)
			m_Activity = null;
	}

	public static void cacheInterstitial(String location)
	{
		// Caching always succeeds on the next main-loop turn, while the real SDK fetches over the
		// network and can fail.
		m_Handler.post(() ->
		{
			m_Interstitials.add(location);
			if (m_Delegate != null)
				m_Delegate.didCacheInterstitial(location);
		});
	}

	public static boolean hasInterstitial(String location)
	{
		return m_Interstitials.contains(location);
	}

	public static void showInterstitial(String location)
	{
		if (m_Activity == null || !m_Interstitials.remove(location))
			return;
		PlaceholderAd.show(m_Activity, "Interstitial", null, () ->
		{
			if (m_Delegate != null)
				m_Delegate.didDismissInterstitial(location);
		});
	}

	public static void cacheRewardedVideo(String location)
	{
		m_Handler.post(() ->
		{
			m_RewardedVideos.add(location);
			if (m_Delegate != null)
				m_Delegate.didCacheRewardedVideo(location);
		});
	}

	public static boolean hasRewardedVideo(String location)
	{
		return m_RewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location)
	{
		if (m_Activity == null || !m_RewardedVideos.remove(location))
			return;
		// Closing always reports a completed video with reward 1, then the dismissal, while the
		// real SDK reports completion only after the video plays through.
		PlaceholderAd.show(m_Activity, "Rewarded video", null, () ->
		{
			if (m_Delegate != null)
			{
				m_Delegate.didCompleteRewardedVideo(location, 1);
				m_Delegate.didDismissRewardedVideo(location);
			}
		});
	}
}
