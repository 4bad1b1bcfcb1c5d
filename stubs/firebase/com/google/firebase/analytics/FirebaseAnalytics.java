// Stand-in for Firebase Analytics in this project: one instance, records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics
{
	private static FirebaseAnalytics m_Instance;

	private FirebaseAnalytics()
	{
	}

	public static synchronized FirebaseAnalytics getInstance(Context context)
	{
		if (m_Instance == null)
		{
			m_Instance = new FirebaseAnalytics();
		}
		return m_Instance;
	}
}
