// Stand-in for the EU consent SDK in this project: consent form events, all empty by default.
package com.google.ads.consent;

public abstract class ConsentFormListener
{
	public void onConsentFormLoaded()
	{
	}

	public void onConsentFormOpened()
	{
	}

	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
	{
	}

	public void onConsentFormError(String reason)
	{
	}
}
