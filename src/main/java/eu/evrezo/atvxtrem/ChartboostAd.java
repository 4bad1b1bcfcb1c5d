package eu.evrezo.atvxtrem;

import com.chartboost.sdk.CBError;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

/**
 * The fallback network behind InterAd and RewardAd. It keeps one interstitial and one rewarded
 * video cached and answers the game with RewardAd's codes: -100001 ready, -100003 none can be had,
 * -100002 reward earned.
 */
public class ChartboostAd
{
	public void Init(ActivityPlay mainActivity)
	{
		Chartboost.startWithAppId(mainActivity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setDelegate(m_Delegate);
	}

	public void RequestNewInterstitial()
	{
		if (!Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
	}

	public void ShowInterstitial()
	{
		if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT))
		{
			Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
			DGRenderer.PauseRender();
		}
	}

	public void RequestNewReward()
	{
		if (!Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT)) Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
	}

	public void ShowReward()
	{
		if (Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT))
		{
			Chartboost.showRewardedVideo(CBLocation.LOCATION_DEFAULT);
			DGRenderer.PauseRender();
		}
	}

	/**
	 * Answers -100001 at once when a rewarded video is cached. Otherwise it starts caching one, and
	 * the delegate answers.
	 */
	public void IsReadyReward()
	{
		if (Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT)) DGRenderer.BackFromJava(-100001);
		else Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
	}

	final ChartboostDelegate m_Delegate = new ChartboostDelegate()
	{
		@Override
		public void didDismissInterstitial(String location)
		{
			DGRenderer.ResumeRender();
			RequestNewInterstitial();
		}

		@Override
		public void didCacheRewardedVideo(String location)
		{
			DGRenderer.BackFromJava(-100001);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
		{
			DGRenderer.BackFromJava(-100003);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward)
		{
			DGRenderer.BackFromJava(-100002);
		}

		@Override
		public void didDismissRewardedVideo(String location)
		{
			DGRenderer.ResumeRender();
			RequestNewReward();
		}
	};
}
