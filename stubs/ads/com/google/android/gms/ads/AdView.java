// Stand-in for Google Mobile Ads in this project: banner view showing a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout
{
	private AdSize m_AdSize;
	private String m_AdUnitId;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		m_AdSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		m_AdUnitId = adUnitId;
	}

	/**
	 * Builds a grey placeholder at once, unlike Mobile Ads, which fetches asynchronously; the ad
	 * unit id is never read.
	 */
	public void loadAd(AdRequest request)
	{
		float density = getResources().getDisplayMetrics().density;
		TextView banner = new TextView(getContext());
		banner.setText("Ad banner");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.LTGRAY);
		removeAllViews();
		addView(banner, new FrameLayout.LayoutParams(Math.round(m_AdSize.getWidth() * density), Math.round(m_AdSize.getHeight() * density)));
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
		removeAllViews();
	}
}
