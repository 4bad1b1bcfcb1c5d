// Stand-in for Google Mobile Ads in this project: reward listener.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener
{
	void onUserEarnedReward(RewardItem reward);
}
