// Stand-in for the Chartboost SDK in this project: ad event callbacks.
package com.chartboost.sdk;

public abstract class ChartboostDelegate
{
	public void didCacheInterstitial(String location)
	{
	}

	public void didDismissInterstitial(String location)
	{
	}

	public void didCacheRewardedVideo(String location)
	{
	}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
	{
	}

	public void didCompleteRewardedVideo(String location, int reward)
	{
	}

	public void didDismissRewardedVideo(String location)
	{
	}
}
