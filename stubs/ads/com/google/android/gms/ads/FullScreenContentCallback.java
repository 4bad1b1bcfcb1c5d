// Stand-in for Google Mobile Ads in this project: full-screen ad events.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
	public void onAdDismissedFullScreenContent()
	{
	}

	public void onAdFailedToShowFullScreenContent(AdError error)
	{
	}

	public void onAdShowedFullScreenContent()
	{
	}
}
