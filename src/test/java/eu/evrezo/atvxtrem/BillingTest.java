/*
 * Checks the store purchase flow as the engine sees it: a buy or an ownership check is sent as a
 * message carrying inApp_ID, and each answer comes back as one BackFromJava code. The buy screen's
 * result is fed back through onActivityResult. The store service is the one GameTest registers,
 * replaced here by one that reports the item owned, or made unbindable.
 */
package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.StoreBillingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BillingTest extends GameTest
{
	void buy(String id)
	{
		clearCalls();
		send(ActivityPlay.MSG_INAPPPAYMENT, "inApp_ID", id);
	}

	void check(String id)
	{
		clearCalls();
		send(ActivityPlay.MSG_INAPPCHECK, "inApp_ID", id);
	}

	void buyScreenAnswers(int resultCode)
	{
		clearCalls();
		shadowOf(m_Activity).callOnActivityResult(ActivityPlay.RC_BILLING, resultCode, null);
	}

	@Test
	public void purchaseGoesThroughTheStoreBuyScreen()
	{
		start();
		buy("coins");
		// A buy opens the store screen as an IntentSender request, not as an ordinary activity
		// start.
		assertEquals(1971, shadowOf(m_Activity).getLastIntentSenderRequest().requestCode);
		buyScreenAnswers(Activity.RESULT_OK);
		assertEquals("[BackFromJava(-151)]", LibDG.m_Calls.toString());
		buyScreenAnswers(Activity.RESULT_CANCELED);
		assertEquals("[BackFromJava(-154)]", LibDG.m_Calls.toString());
		// RESULT_OK, RESULT_CANCELED and any other result each map to their own code: -151, -154
		// and -153.
		buyScreenAnswers(Activity.RESULT_FIRST_USER);
		assertEquals("[BackFromJava(-153)]", LibDG.m_Calls.toString());
	}

	@Test
	public void checkTellsNotOwnedOrUnavailable()
	{
		start();
		check("coins");
		assertEquals("[BackFromJava(-156)]", LibDG.m_Calls.toString());
		// An empty item id gets the same -157 as a check made without the store service.
		check("");
		assertEquals("[BackFromJava(-157)]", LibDG.m_Calls.toString());
	}

	@Test
	public void ownedItemIsNotBoughtAgain()
	{
		// test code alone marks the item owned
		registerStore(new StoreBillingService(RuntimeEnvironment.getApplication())
		{
			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			{
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", 7);
				return b;
			}
		});
		start();
		buy("coins");
		assertEquals("[BackFromJava(-152)]", LibDG.m_Calls.toString());
		check("coins");
		assertEquals("[BackFromJava(-155)]", LibDG.m_Calls.toString());
	}

	@Test
	public void withoutTheStoreServiceNothingIsBought()
	{
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		start();
		buy("coins");
		assertEquals("[BackFromJava(-153)]", LibDG.m_Calls.toString());
		check("coins");
		assertEquals("[BackFromJava(-157)]", LibDG.m_Calls.toString());
	}
}
