// Stand-in for Google Mobile Ads in this project: an earned reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem
{
	int getAmount();

	String getType();
}
