/*
 * Exercises the remove-ads button against a BillingHelper whose purchase and restore calls reply
 * at once with an unpaid result through the completed handler. A paid result appears only when a
 * test sets latestPurchase itself and sends message 0 to the activity's transaction handler. The
 * activity installs this handler, so BillingHelper's own completion message reaches it too.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.vending.billing.BillingHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Remove ads: the store stand-in answers unpaid; only this test's own call completes a purchase. */
public class BillingTest extends GameHost {
	private void removeAds() {
		tap(HomeScreen.getInstance().removeadbtn);
	}

	@Test
	public void removeAdsAsksTheStoreWhichAnswersUnpaid() {
		removeAds();
		// requestPurchase records the item id, so this is the id the button asked for.
		assertEquals("aquajewelhuntitem0001", BillingHelper.latestPurchase.itemId);
		assertTrue(HomeScreen.getInstance().removeadbtn.getVisible());
		assertFalse(Global.IsPayedVersion());
	}

	@Test
	public void withoutBillingANoticeShows() {
		// GameHost resets this static to true before each test.
		BillingHelper.billingSupported = false;
		removeAds();
		assertEquals("Network connection error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aCompletedPurchaseHidesTheButtonAndTheAdsAndStoresThePaidFlag() {
		BillingHelper.latestPurchase = new BillingHelper.Purchase("aquajewelhuntitem0001", true);
		// The same empty message 0 that BillingHelper sends on completion.
		activity.mTransactionHandler.sendEmptyMessage(0);
		idle(0.1);
		assertFalse(HomeScreen.getInstance().removeadbtn.getVisible());
		assertEquals(View.INVISIBLE, activity.m_adWhirl.getVisibility());
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		assertTrue(Global.IsPayedVersion());
	}

	@Test
	public void theFirstHomeScreenRestoresPurchasesOnce() {
		// Startup on the home screen already asked for one restore. Returning home later asks for
		// no more, and FIRST_INTALLED is stored as false.
		assertEquals(1, BillingHelper.restoreRequests);
		tap(HomeScreen.getInstance().homemenu.getChildren().get(2));
		tap(((HelpScreen) screen()).helpmenu.getChildren().get(2));
		assertTrue(screen() instanceof HomeScreen);
		assertEquals(1, BillingHelper.restoreRequests);
		assertFalse(activity.getSharedPreferences("myPrefs", 0).getBoolean("FIRST_INTALLED", true));
	}
}
