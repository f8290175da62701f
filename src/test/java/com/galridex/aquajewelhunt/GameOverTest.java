/*
 * Plays one pair, lets the level end short of its target and reach GameOverScreen, then checks its
 * score display, the stored high score and its four buttons.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/** A level that ends short of its target, and the game over screen. */
public class GameOverTest extends GameHost {
	private GameScreen game;

	private GameOverScreen gameOver() {
		game = newGame();
		// The filler's two alternating kinds never join. (0,0) and (1,0) become kind 2, the only
		// pair, so once it is popped no move is left and the level ends.
		board(0, 0, 2, 1, 0, 2);
		tapCell(0, 0);
		// The first tap selects the group and the second pops it; four seconds let the pop and the
		// level's end run.
		tapCell(0, 0);
		idle(4);
		return (GameOverScreen) screen();
	}

	@Test
	public void gameOverShowsScoreAndStoredHighScore() {
		GameOverScreen over = gameOver();
		// Tags 0 to 7 show the score and 8 to 15 the high score, both 20 for the one pair.
		assertEquals("00000020", digits(over.numMenu, 0, 7));
		assertEquals("00000020", digits(over.numMenu, 8, 15));
		assertEquals("20", Global.getSharedPrefers("hiscore", null));
	}

	@Test
	public void retryRestartsOnTheSameScreen() {
		tap(gameOver().overmenu.getChildren().get(1));
		assertSame(GameScreen.gameScene, CCDirector.sharedDirector().getRunningScene());
		assertSame(game, screen());
		assertEquals(1, Global.level);
		assertEquals("000000", digits(game.numMenu, 0, 5));
	}

	@Test
	public void leaderboardIsDisabledAndHomeGoesHome() {
		GameOverScreen over = gameOver();
		tap(over.overmenu.getChildren().get(2));
		// Index 2 leaves the same screen up.
		assertSame(over, screen());
		tap(over.overmenu.getChildren().get(3));
		assertTrue(screen() instanceof HomeScreen);
	}

	@Test
	public void tweetOpensTheTweetPageWithTheScore() {
		tap(gameOver().overmenu.getChildren().get(0));
		Uri page = shadowOf(activity).getNextStartedActivity().getData();
		// Index 0 starts a page whose text query parameter opens with the score.
		assertTrue(page.getQueryParameter("text").startsWith("I got 20 points"));
	}
}
