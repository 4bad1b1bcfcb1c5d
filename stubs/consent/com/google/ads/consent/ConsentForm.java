// Stand-in for the EU consent SDK in this project: a plain AlertDialog offering the ad options;
// a choice is stored like ConsentInformation keeps it (prefs "consent", key "status").
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.net.URL;

public class ConsentForm
{
	private final Context m_Context;
	private final URL m_PrivacyUrl;
	private final ConsentFormListener m_Listener;
	private final boolean m_Personalized;
	private final boolean m_NonPersonalized;
	private final Handler m_Handler = new Handler(Looper.getMainLooper());

	private ConsentForm(Builder builder)
	{
		m_Context = builder.m_Context;
		m_PrivacyUrl = builder.m_PrivacyUrl;
		m_Listener = builder.m_Listener != null ? builder.m_Listener : new ConsentFormListener() {};
		m_Personalized = builder.m_Personalized;
		m_NonPersonalized = builder.m_NonPersonalized;
	}

	public void load()
	{
		// Reports loaded on the next main-loop turn without fetching anything, while the real SDK
		// loads a web form and can call onConsentFormError.
		m_Handler.post(m_Listener::onConsentFormLoaded);
	}

	/**
	 * Works even if load was never called, unlike the real web-view form, which must finish
	 * loading first.
	 */
	public void show()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(m_Context)
			.setTitle("Consent")
			.setMessage("Choose how ads are shown. Privacy policy: " + m_PrivacyUrl)
			.setCancelable(false);
		if (m_Personalized)
		{
			b.setPositiveButton("Personalised ads", (d, w) -> choose(ConsentStatus.PERSONALIZED));
		}
		if (m_NonPersonalized)
		{
			b.setNegativeButton("Non-personalised ads", (d, w) -> choose(ConsentStatus.NON_PERSONALIZED));
		}
		b.show();
		m_Listener.onConsentFormOpened();
	}

	private void choose(ConsentStatus status)
	{
		ConsentInformation.setStatus(m_Context, status);
		// No ad-free option is offered, so userPrefersAdFree is always false here.
		m_Listener.onConsentFormClosed(status, false);
	}

	public static class Builder
	{
		private final Context m_Context;
		private final URL m_PrivacyUrl;
		private ConsentFormListener m_Listener;
		private boolean m_Personalized;
		private boolean m_NonPersonalized;

		public Builder(Context context, URL privacyUrl)
		{
			m_Context = context;
			m_PrivacyUrl = privacyUrl;
		}

		public Builder withListener(ConsentFormListener listener)
		{
			m_Listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption()
		{
			m_Personalized = true;
			return this;
		}

		public Builder withNonPersonalizedAdsOption()
		{
			m_NonPersonalized = true;
			return this;
		}

		public ConsentForm build()
		{
			return new ConsentForm(this);
		}
	}
}
