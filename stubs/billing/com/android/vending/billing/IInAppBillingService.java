// Stand-in for the store's in-app billing service interface (AIDL-shaped) in this project.
// Only in-process (local) binders are supported; remote proxies are not.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService
	{
		public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		// Returns the local service behind the binder; remote proxies are not supported here (null).
		public static IInAppBillingService asInterface(IBinder binder)
		{
			if (binder == null)
			{
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
		}
	}
}
