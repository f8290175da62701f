/*
 * Opens the pause screen from a running game and checks each of its three buttons, then Continue
 * on the new-game screen after a save. playAndSave plays one pair and records the board, as
 * strings in row-major order, for comparison with Global.loadArray.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** The pause screen's Resume, Retry and Save, and Continue after Save. */
public class PauseTest extends GameHost {
	private GameScreen game;

	private CCNode pause(int button) {
		// Child 16 of the number menu is the pause button; the pause menu's buttons 0, 1 and 2 are
		// Resume, Retry and Save.
		tap(game.numMenu.getChildren().get(16));
		return ((PauseScreen) screen()).pauseMenu.getChildren().get(button);
	}

	/** Plays a pair for 20 points, then saves the game from the pause screen. */
	private ArrayList<String> playAndSave() {
		game = newGame();
		// Two pairs: (0,0) and (1,0) of kind 2 to play, and (0,8) and (0,9) of kind 3 so a move
		// remains and the level does not end before the save.
		board(0, 0, 2, 1, 0, 2, 0, 8, 3, 0, 9, 3);
		tapCell(0, 0);
		tapCell(0, 0);
		// Two seconds for the pop and score count to finish before pausing.
		idle(2);
		tap(pause(2));
		ArrayList<String> saved = new ArrayList<String>();
		// The board is read after Save, so the list holds what was saved.
		for (int i = 0; i < 100; i++)
			saved.add(String.valueOf(game.puzzleArray[i / 10][i % 10]));
		return saved;
	}

	@Test
	public void resumeReturnsToTheRunningGame() {
		game = newGame();
		tap(pause(0));
		assertSame(game, screen());
	}

	@Test
	public void retryStartsOver() {
		game = newGame();
		// Set above 1 so the check shows that Retry resets the level.
		Global.level = 5;
		tap(pause(1));
		assertNotSame(game, screen());
		assertSame(GameScreen.getInstance(), screen());
		assertEquals(1, Global.level);
	}

	@Test
	public void saveStoresLevelScoreAndBoardAndGoesHome() {
		ArrayList<String> saved = playAndSave();
		assertTrue(screen() instanceof HomeScreen);
		assertEquals("1", Global.getSharedPrefers("level", null));
		assertEquals("20", Global.getSharedPrefers("score", null));
		assertEquals(saved, Global.loadArray());
	}

	@Test
	public void continueBringsBackTheSavedBoardAndScore() {
		ArrayList<String> saved = playAndSave();
		tap(HomeScreen.getInstance().homemenu.getChildren().get(1));
		tap(((NewGameScreen) screen()).newmenu.getChildren().get(1));
		// Continue brings back the same GameScreen instance, with the saved state loaded into it.
		assertSame(game, screen());
		assertEquals("000020", digits(game.numMenu, 0, 5));
		for (int i = 0; i < 100; i++)
			assertEquals(saved.get(i), String.valueOf(game.puzzleArray[i / 10][i % 10]));
	}
}
