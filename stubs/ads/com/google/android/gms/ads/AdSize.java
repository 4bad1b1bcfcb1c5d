// Stand-in for Google Mobile Ads in this project: banner size in dp.
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int m_Width;
	private final int m_Height;

	private AdSize(int width, int height)
	{
		m_Width = width;
		m_Height = height;
	}

	public int getWidth()
	{
		return m_Width;
	}

	public int getHeight()
	{
		return m_Height;
	}
}
