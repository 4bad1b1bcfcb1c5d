// Stand-in for the EU consent SDK in this project: the consent choices.
package com.google.ads.consent;

public enum ConsentStatus
{
	PERSONALIZED,
	NON_PERSONALIZED,
	UNKNOWN
}
