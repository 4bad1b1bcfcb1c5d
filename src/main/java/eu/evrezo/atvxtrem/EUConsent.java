/*
 * Decides whether ads may be personalised before the activity finishes starting. InitConsent asks
 * the consent library for the user's status. Outside the EEA, or when the status is already
 * personalised or non-personalised, it sets the static flags and calls ContinueActivityPlayInit at
 * once. When the status is unknown inside the EEA, it loads and shows a consent form through
 * AskConsent instead. A failed lookup, a form error and a closed form all lead to
 * ContinueActivityPlayInit, so startup goes on even when consent cannot be settled.
 */
package eu.evrezo.atvxtrem;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class EUConsent
{
    static ConsentForm m_ConsentForm = null;
    /**
     * Set true when the request location is in the EEA or unknown, and false otherwise.
     */
    public static boolean m_LocationEU = false;
    /**
     * Defaults to true; only a non-personalised answer sets it to false.
     */
    public static boolean m_PersonalizedAds = true;

    /**
     * Returns false when the update request was started, and true only if starting it threw. The
     * status itself arrives later on the listener.
     */
    public static boolean InitConsent(final ActivityPlay main_activity)
    {
        try
        {
            ConsentInformation consentInformation = ConsentInformation.getInstance(main_activity);
            String[] publisherIds = {"YOUR_PUBLISHER_ID"};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener()
            {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus)
                {
                    ConsentInformation consentInformation = ConsentInformation.getInstance(main_activity);
                    // An unknown location is treated like the EEA, so consent is handled the same
                    // way in both cases.
                    if (consentInformation.isRequestLocationInEeaOrUnknown())
                    {
                        m_LocationEU = true;
                        if (consentStatus == ConsentStatus.PERSONALIZED)
                        {
                            m_PersonalizedAds = true;
                            main_activity.ContinueActivityPlayInit();
                        }
                        else if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                        {
                            m_PersonalizedAds = false;
                            main_activity.ContinueActivityPlayInit();
                        }
                        else if (consentStatus == ConsentStatus.UNKNOWN)
                        {
                            // ContinueActivityPlayInit is put off here until the form closes or
                            // reports an error.
                            AskConsent(main_activity);
                        }
                    }
                    else
                    {
                        m_LocationEU = false;
                        m_PersonalizedAds = true;
                        main_activity.ContinueActivityPlayInit();
                    }
                }
                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription)
                {
                    // A failed lookup leaves both flags as they were and still lets startup
                    // continue.
                    main_activity.ContinueActivityPlayInit();
                }
            });

            return false;
        }
        catch (Throwable e)
        {
            return true;
        }
    }

    public static void AskConsent(final ActivityPlay main_activity)
    {
        // If the URL cannot be parsed, the builder receives null.
        URL privacyUrl = null;
        try
        {
            privacyUrl = new URL("https://www.studio-site.example/index.php/privacy-policy");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        m_ConsentForm = new ConsentForm.Builder(main_activity, privacyUrl)
            .withListener(new ConsentFormListener()
            {
                @Override
                public void onConsentFormLoaded()
                {
                    // m_ConsentForm is assigned when build returns, before load is called, so it
                    // is already set when this callback runs.
                    if (m_ConsentForm != null)
                    {
                        m_ConsentForm.show();
                    }
                }

                @Override
                public void onConsentFormOpened()
                {
                    // Consent form was opened.
                }

                @Override
                public void onConsentFormClosed(
                    ConsentStatus consentStatus,
                    Boolean userPrefersAdFree)
                {
                    // A personalised answer leaves m_PersonalizedAds at its current value, as does
                    // a closed form with any status other than non-personalised.
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                    {
                        m_PersonalizedAds = false;
                    }
                    main_activity.ContinueActivityPlayInit();
                }

                @Override
                public void onConsentFormError(String errorDescription)
                {
                    main_activity.ContinueActivityPlayInit();
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build();

        m_ConsentForm.load();
    }
}
