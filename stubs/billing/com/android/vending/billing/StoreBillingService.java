// Stand-in for the store's billing service behind the bind intent
// "com.android.vending.billing.InAppBillingService.BIND" of package "com.android.vending".
// The host registers it; it answers unpaid: it never pays and keeps no owned items.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StoreBillingService extends IInAppBillingService.Stub
{
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String STORE_PACKAGE = "com.android.vending";
	public static final String EXTRA_SKU = "sku";
	public static final int RESULT_OK = 0;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	private final Context m_Context;

	public StoreBillingService(Context context)
	{
		m_Context = context;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle bundle = new Bundle();
		if (sku == null || sku.isEmpty())
		{
			bundle.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
			return bundle;
		}
		Intent intent = new Intent(ACTION_PURCHASE).setPackage(STORE_PACKAGE).putExtra(EXTRA_SKU, sku);
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_Context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}
}
