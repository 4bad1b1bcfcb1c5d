/*
 * Wraps one AdMob banner that lives in the activity's layout: Init adds it GONE and starts its
 * load, SetPos shows it at one edge, and Hide hides it again. Init must come first, since every
 * other method uses the view and the activity it keeps.
 */
package eu.evrezo.atvxtrem;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * One banner in the activity's layout, loaded at Init and hidden until the game places it at the
 * top (0) or the bottom (1) of the screen.
 */
public class BannerAd
{
	private ActivityPlay m_MainActivity = null;
	private AdView m_AdView = null;

	public void Init(ActivityPlay mainActivity)
	{
		m_MainActivity = mainActivity;

		m_AdView = new AdView(m_MainActivity);
		m_AdView.setAdSize(AdSize.BANNER);
		m_AdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		m_AdView.setVisibility(View.GONE);
		m_MainActivity.m_Layout.addView(m_AdView);

		m_AdView.loadAd(new AdRequest.Builder().build());
	}

	public void SetPos(int pos)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Only 1 selects the bottom; 0 and any other value give the top. The params are new on
		// each call, so an earlier edge rule is dropped.
		params.addRule(pos==1 ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
		m_AdView.setLayoutParams(params);
		m_AdView.setVisibility(View.VISIBLE);
		m_AdView.bringToFront();
	}

	public void Hide()
	{
		m_AdView.setVisibility(View.GONE);
	}

	public void Destroy()
	{
		m_MainActivity.m_Layout.removeView(m_AdView);
		m_AdView.destroy();
	}

	public void Pause()
	{
		m_AdView.pause();
	}

	public void Resume()
	{
		m_AdView.resume();
	}
}
