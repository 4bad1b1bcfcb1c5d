// Stand-in for the EU consent SDK in this project. The status is kept in the app's
// SharedPreferences file "consent", key "status" (ConsentStatus.name(); missing = UNKNOWN).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConsentInformation
{
	static final String PREFS = "consent";
	static final String KEY = "status";
	private static final Set<String> EEA = new HashSet<>(Arrays.asList(
		"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
		"IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
		"IS", "LI", "NO"));
	private static ConsentInformation m_Instance;
	private Context m_Context;

	public static synchronized ConsentInformation getInstance(Context context)
	{
		if (m_Instance == null)
		{
			m_Instance = new ConsentInformation();
		}
		m_Instance.m_Context = context;
		return m_Instance;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener)
	{
		Context context = m_Context;
		// Answers with the stored status and contacts no server, so onFailedToUpdateConsentInfo is
		// never called.
		new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getStatus(context)));
	}

	public boolean isRequestLocationInEeaOrUnknown()
	{
		// EEA membership comes from the device locale's country, not from the real SDK's server
		// lookup; an empty country counts as EEA.
		String country = m_Context.getResources().getConfiguration().getLocales().get(0).getCountry();
		return country == null || country.isEmpty() || EEA.contains(country.toUpperCase());
	}

	static ConsentStatus getStatus(Context context)
	{
		String name = prefs(context).getString(KEY, null);
		try
		{
			return name == null ? ConsentStatus.UNKNOWN : ConsentStatus.valueOf(name);
		}
		catch (IllegalArgumentException e)
		{
			return ConsentStatus.UNKNOWN;
		}
	}

	static void setStatus(Context context, ConsentStatus status)
	{
		prefs(context).edit().putString(KEY, status.name()).apply();
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
