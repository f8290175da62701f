// Stand-in for the store's billing helper: the store is there and answers every request unpaid.
package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {
	public static class Purchase {
		public final String itemId;
		public boolean purchased;

		public Purchase(String itemId, boolean purchased) {
			this.itemId = itemId;
			this.purchased = purchased;
		}

		public boolean isPurchased() {
			return purchased;
		}
	}

	public static boolean billingSupported = true;
	public static Purchase latestPurchase = new Purchase(null, false);
	public static int restoreRequests = 0;
	static BillingService mService;
	private static Handler mCompletedHandler;

	public static void setCompletedHandler(Handler handler) {
		mCompletedHandler = handler;
	}

	public static boolean isBillingSupported() {
		return billingSupported;
	}

	/**
	 * Posts completion at once with an unpaid purchase; the store's helper sends the request to
	 * the store app, which answers later.
	 */
	public static void requestPurchase(Context context, String itemId) {
		latestPurchase = new Purchase(itemId, false);
		completed();
	}

	public static void restoreTransactionInformation(long nonce) {
		restoreRequests++;
		latestPurchase = new Purchase(null, false);
		completed();
	}

	public static void stopService() {
		if (mService != null) {
			mService.stopSelf();
			mService = null;
		}
		mCompletedHandler = null;
	}

	private static void completed() {
		if (mCompletedHandler != null) {
			mCompletedHandler.sendEmptyMessage(0);
		}
	}
}
