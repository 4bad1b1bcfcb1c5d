// Stand-in for the EU consent SDK in this project: answer to a consent info update.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener
{
	void onConsentInfoUpdated(ConsentStatus consentStatus);

	void onFailedToUpdateConsentInfo(String reason);
}
