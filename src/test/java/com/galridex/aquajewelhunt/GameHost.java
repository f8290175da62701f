package com.galridex.aquajewelhunt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.vending.billing.BillingHelper;
import com.galridex.aquajewelhunt.loggingsystem.LoggingSystem;

import java.time.Duration;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as Android does, with Robolectric as the phone, and plays it through touches on
 * the game view. The log server is the setting "logserver" (by default nothing answers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	protected ActivityController<SplashActivity> controller;
	protected SplashActivity activity;

	@Before
	public void startGame() {
		// Robolectric's MediaPlayer knows no media by itself; every sound gets ten minutes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// A fresh process: the game's static state as it is before the first start.
		Global.isFirst = true;
		Global.isContinue = false;
		GameScreen._instance = null;
		BillingHelper.billingSupported = true;
		BillingHelper.restoreRequests = 0;
		LoggingSystem.LOG_SERVER = System.getProperty("logserver", "http://localhost:1/");
		controller = Robolectric.buildActivity(SplashActivity.class).setup();
		activity = controller.get();
		idle(1);
	}

	protected void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The layer of the running scene: the screen that is up. */
	protected CCNode screen() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** The digits that the number images of a menu show, tags from..to. */
	protected String digits(CCNode menu, int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int tag = from; tag <= to; tag++) {
			String image = ((CCMenuItemImage) menu.getChildByTag(tag)).getNormalImage().toString();
			sb.append(image.charAt(image.length() - 5));
		}
		return sb.toString();
	}

	/** From the home screen, Start and then New game. */
	protected GameScreen newGame() {
		tap(HomeScreen.getInstance().homemenu.getChildren().get(1));
		tap(((NewGameScreen) screen()).newmenu.getChildren().get(0));
		idle(1);
		return GameScreen.getInstance();
	}

	/** Taps the game view at a point given as the screens place their nodes (y up). */
	protected void tap(float x, float y) {
		CGSize size = CCDirector.sharedDirector().winSize();
		ViewGroup content = activity.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, size.height - y, 0);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).dispatchTouchEvent(up);
		idle(0.1);
	}

	/** Taps a cell of the board of the running game. */
	protected void tapCell(int row, int col) {
		GameScreen g = GameScreen.getInstance();
		tap(g.width / 20 + g.width / 10 * col, g.height * 360 / 480 - g.width / 20 - g.width / 10 * row);
	}

	/** Sets the board of the running game: two kinds that never join, then the cells given as row, col, kind. */
	protected void board(int... cells) {
		int[][] b = GameScreen.getInstance().puzzleArray;
		for (int i = 0; i < 100; i++)
			b[i / 10][i % 10] = (i / 10 + i % 10) % 2;
		for (int i = 0; i < cells.length; i += 3)
			b[cells[i]][cells[i + 1]] = cells[i + 2];
	}

	/** Taps the middle of a node, such as a menu button. */
	protected void tap(CCNode node) {
		float x = 0, y = 0;
		for (CCNode n = node; n != null; n = n.getParent()) {
			x += n.getPosition().x;
			y += n.getPosition().y;
		}
		tap(x, y);
	}
}
