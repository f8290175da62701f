/*
 * Drives the activity through pause, resume and destroy with the Robolectric controller, and
 * checks the sounds, saved board, login thread and main looper.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Leaving the game and coming back. */
public class LifecycleTest extends GameHost {
	@Test
	public void pausingSavesTheRunningGameAndPausesTheSounds() {
		GameScreen game = newGame();
		assertTrue(Global.sc_6806.isPlaying());
		controller.pause();
		assertFalse(Global.sc_6806.isPlaying());
		// loadArray returns the saved cells as strings in row-major order, so entry 99 is cell
		// (9,9).
		assertEquals(String.valueOf(game.puzzleArray[9][9]), Global.loadArray().get(99));
	}

	@Test
	public void resumingRestartsTheMusicAndLogsInAgain() {
		Thread login = activity.m_loggingSystem.m_loginThread;
		controller.pause();
		assertFalse(Global.s375_12.isPlaying());
		controller.resume();
		assertTrue(Global.s375_12.isPlaying());
		// A new Thread object shows that resume called login again.
		assertNotSame(login, activity.m_loggingSystem.m_loginThread);
	}

	@Test
	public void closingReleasesThePlayersAndStopsTheRefresh() {
		controller.pause().stop().destroy();
		idle(2);
		// No time left to the next scheduled task means nothing is queued on the main looper, so
		// no repeating refresh remains.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// END is the state a MediaPlayer reaches once released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Global.s375_12).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Global.nse_s282_85).getState());
	}
}
