// Stand-in for the store's billing service: an empty service that BillingHelper can stop.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		BillingHelper.mService = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
