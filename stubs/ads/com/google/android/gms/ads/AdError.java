// Stand-in for Google Mobile Ads in this project: an ad error.
package com.google.android.gms.ads;

public class AdError
{
	private final int m_Code;
	private final String m_Message;

	public AdError(int code, String message)
	{
		m_Code = code;
		m_Message = message;
	}
}
