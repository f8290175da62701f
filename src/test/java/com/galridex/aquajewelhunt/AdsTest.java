/*
 * Checks the ad flows against an HTTP server that LogServer starts in this process on a free port.
 * Each test logs in again, waits for the login thread, and lets the main looper run the posted UI
 * update before it drives the game with taps. The tests cover the dialog ad on reaching home, the
 * house ad after saving from pause, the more-apps web page and the paid flag.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.galridex.aquajewelhunt.loggingsystem.LoggingSystem;
import com.sun.net.httpserver.HttpServer;

import logserver.LogServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ads, with the log server stand-in on this machine. */
public class AdsTest extends GameHost {
	private static HttpServer server;
	private LoggingSystem logging;

	@Before
	public void logIn() throws Exception {
		// Port 0 lets the system pick a free port; the static server is started once and reused by
		// later tests in the class.
		if (server == null)
			server = LogServer.start(0);
		// Must be set before login, which builds its URL from LOG_SERVER when called; GameHost's
		// @Before has already run and set it to its default.
		LoggingSystem.LOG_SERVER = "http://localhost:" + server.getAddress().getPort() + "/app/";
		logging = activity.m_loggingSystem;
		logging.login(activity);
		// join ensures the reply has been read; idle then runs the UI-thread runnable that login
		// posted.
		logging.m_loginThread.join();
		idle(1);
	}

	private void goHome() {
		// Help, then the help screen's third button, enters the home screen anew, which is where
		// the dialog ad is raised.
		tap(HomeScreen.getInstance().homemenu.getChildren().get(2));
		tap(((HelpScreen) screen()).helpmenu.getChildren().get(2));
		idle(1);
	}

	@Test
	public void theDialogAdShowsOnceOnEnteringHomeAndOpensItsLink() {
		goHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Try our other games!", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.1);
		// The positive button calls openUrl, which is expected to start an activity whose data is
		// the dialog link.
		assertEquals(logging.m_dialogadlink, shadowOf(activity).getNextStartedActivity().getDataString());
		ShadowAlertDialog.reset();
		idle(2);
		// reset clears the recorded dialogs, so a null here two seconds later shows the ad came
		// only once.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Pause and Save go home, where the house ad covers the screen. */
	private void houseAd() {
		GameScreen game = newGame();
		// Child 16 of the game's number menu opens the pause screen, and its third button saves
		// and goes home.
		tap(game.numMenu.getChildren().get(16));
		tap(((PauseScreen) screen()).pauseMenu.getChildren().get(2));
		idle(1);
		assertEquals(View.VISIBLE, logging.m_houseAdView.getVisibility());
		assertFalse(logging.m_canTouchAds);
	}

	@Test
	@Config(qualifiers = "w640dp-h960dp")
	public void theHouseAdClosesOnItsCloseMark() {
		houseAd();
		// the close mark, at the house ad's top right corner (y up)
		tap(512 - 30, 960 - 170);
		idle(1);
		assertEquals(View.INVISIBLE, logging.m_houseAdView.getVisibility());
		assertTrue(logging.m_canTouchAds);
		// Closing by the mark starts no activity, unlike a tap elsewhere on the ad.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w640dp-h960dp")
	public void aTapElsewhereOnTheHouseAdOpensItsLinkAndTheButtonsWait() {
		houseAd();
		// A home button tapped while the ad covers the screen counts as a tap on the ad: the link
		// opens, the ad closes and the screen stays home.
		tap(HomeScreen.getInstance().homemenu.getChildren().get(1));
		idle(1);
		assertTrue(screen() instanceof HomeScreen);
		assertEquals(logging.m_houseadlink, shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(View.INVISIBLE, logging.m_houseAdView.getVisibility());
	}

	@Test
	public void moreAppsHidesTheBannersUntilBack() {
		// Child 7 of the home menu opens the web view over the game.
		tap(HomeScreen.getInstance().homemenu.getChildren().get(7));
		idle(1);
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertEquals("http://apps.example/app/apps.php?pn=Aqua+Jewel+Hunt&l=en&os=android", shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, activity.m_adWhirl.getVisibility());
		// onKeyDown returning true means the activity consumed Back.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle(1);
		assertEquals(View.INVISIBLE, activity.webView.getVisibility());
		assertEquals(View.VISIBLE, activity.m_adWhirl.getVisibility());
	}

	@Test
	public void adsFollowTheShowFlagAndArePaidOff() {
		assertEquals(View.VISIBLE, activity.m_adWhirl.getVisibility());
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		// Storing only the paid preference, with no purchase, is enough for the show flag to drop
		// within one second of the game loop.
		activity.getSharedPreferences("myPrefs", 0).edit().putBoolean("AquaJewelHunt_PaidVersion", true).commit();
		idle(1);
		assertFalse(logging.m_advertisementManager.myShowFlag);
		assertEquals(View.INVISIBLE, activity.m_adWhirl.getVisibility());
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
	}
}
