/*
 * Keeps a rewarded ad loaded and reports to DGRenderer through codes. It sends -100001 when a
 * loaded ad is held, -100002 when the user earns the reward, and -100003 when a load fails while
 * m_ChartboostAd is null. Load, show and ready requests are also passed to m_ChartboostAd when it
 * is set. m_Loading allows one pending load at a time; it is cleared by a load failure, by the
 * show callbacks and by the reward. Rendering pauses while the ad is on screen and resumes when it
 * closes or fails to show.
 */
package eu.evrezo.atvxtrem;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardAd
{
	private ActivityPlay   m_MainActivity = null;
	private boolean m_Loading = false;
	private RewardedAd m_RewardAd = null;
	/**
	 * Static, so the object from the most recent Init is shared by all instances.
	 */
	static ChartboostAd m_ChartboostAd = null;

	final DGRewardAdLoadCallBack  m_LoadCallBack   = new DGRewardAdLoadCallBack();
	final DGRewardAdCallBack      m_CallBack       = new DGRewardAdCallBack();
	final DGEarnedRewardAdCallBack m_EarnedCallBack = new DGEarnedRewardAdCallBack();

	public void Init(ActivityPlay mainActivity)
	{
		m_MainActivity = mainActivity;

		m_ChartboostAd = m_MainActivity.m_ChartboostAd;

		RequestNewReward();
	}

	public void Destroy()
	{
		
	}

	public void RequestNewReward()
	{
		if (!m_Loading)
		{
			m_Loading = true;
			RewardedAd.load(
				m_MainActivity,
				"YOUR_REWARDED_AD_UNIT_ID",
				new AdRequest.Builder().build(),
				m_LoadCallBack);
		}

		if (m_ChartboostAd != null)
		{
			m_ChartboostAd.RequestNewReward();
		}
	}

	public void Show()
	{
		if (m_RewardAd!=null)
		{
			m_RewardAd.setFullScreenContentCallback(m_CallBack);
			m_RewardAd.show(m_MainActivity, m_EarnedCallBack);

			DGRenderer.PauseRender();
		}
		else
		{
			RequestNewReward();

			if (m_ChartboostAd != null)
			{
				m_ChartboostAd.ShowReward();
			}
		}
	}

	public void Hide()
	{
	}

	/**
	 * Returns nothing. The answer arrives as -100001 at once when an ad is held, or later from the
	 * load callbacks after a new request.
	 */
	public void IsReady()
	{
        if (m_RewardAd != null)
        {
            DGRenderer.BackFromJava(-100001);
        }
		else
		{
			RequestNewReward();
		}

		// m_ChartboostAd is asked as well, even when an ad is already held.
		if (m_ChartboostAd != null)
		{
			m_ChartboostAd.IsReadyReward();
		}
	}

	public void Pause()
	{
	}

	public void Resume()
	{
	}

	public void Start()
	{
	}

	public void Stop()
	{
	}

	public class DGRewardAdLoadCallBack extends RewardedAdLoadCallback
	{
		// Called when RewardedAd is loaded.
		@Override
		public void onAdLoaded(RewardedAd rewardedAd)
		{
			m_RewardAd = rewardedAd;
			DGRenderer.BackFromJava(-100001);
		}

		// Called when RewardedAd is not loaded.
		@Override
		public void onAdFailedToLoad(LoadAdError adError)
		{
			m_Loading  = false;
			m_RewardAd = null;

			// On failure the readiness check passes to m_ChartboostAd, and -100003 is sent only
			// when there is none.
			if (m_ChartboostAd != null)
			{
				m_ChartboostAd.IsReadyReward();
			}
			else
			{
				DGRenderer.BackFromJava(-100003);
			}
		}
	}

	public class DGRewardAdCallBack extends FullScreenContentCallback
	{
		// Called when ad is dismissed.
		@Override
		public void onAdDismissedFullScreenContent()
		{
			m_Loading = false;

			DGRenderer.ResumeRender();

			// m_RewardAd was cleared when the ad was shown, so IsReady finds it null and starts
			// the next load.
			IsReady();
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
			m_Loading  = false;
			m_RewardAd = null;

			DGRenderer.PauseRender();
		}
	}

	public class DGEarnedRewardAdCallBack implements OnUserEarnedRewardListener
	{
		// Called when the user has earned the reward
		@Override
		public void onUserEarnedReward(RewardItem rewardItem)
		{
			// Clearing m_Loading here lets a new load start even before the ad is dismissed.
			m_Loading = false;

			DGRenderer.BackFromJava(-100002);
		}
	}
}
