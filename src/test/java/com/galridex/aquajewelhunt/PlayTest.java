/*
 * Plays on the board through cell taps and checks scores, falling jewels, closing columns and
 * level ends in the board array and the digit menus. board() sets a filler that never joins plus
 * chosen cells, so each test controls exactly which groups exist.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** A new game, play on the board, and the end of a level. */
public class PlayTest extends GameHost {
	@Test
	public void newGameHasFiveKindsLevelOneTargetAndNoScore() {
		GameScreen g = newGame();
		assertSame(g, screen());
		Set<Integer> kinds = new HashSet<Integer>();
		for (int[] row : g.puzzleArray)
			for (int kind : row)
				kinds.add(kind);
		assertEquals(5, kinds.size());
		assertEquals(1, Global.level);
		// numMenu tags 12 to 14 show the level, 6 to 11 the target and 0 to 5 the score.
		assertEquals("001", digits(g.numMenu, 12, 14));
		assertEquals("001000", digits(g.numMenu, 6, 11));
		assertEquals("000000", digits(g.numMenu, 0, 5));
	}

	@Test
	public void aTapSelectsTheGroupAndASecondPopsIt() {
		GameScreen g = newGame();
		// Kind 2 in rows 7 to 9 of column 0 is a vertical group of three; kind 3 at (0,8) and
		// (0,9) keeps a move left afterwards.
		board(7, 0, 2, 8, 0, 2, 9, 0, 2, 0, 8, 3, 0, 9, 3);
		int above = g.puzzleArray[6][0];
		tapCell(8, 0);
		idle(0.5);
		assertEquals(3, g.count);
		// The first tap only previews: count 3 and 45 in scoreMenu tags 2 to 5. These values fit 5
		// * n * n, with 20 for two jewels and 45 for three.
		assertEquals("0045", digits(g.scoreMenu, 2, 5));
		assertEquals(0, g.scoreMenu.getPosition().x, 0);
		tapCell(9, 0);
		// Three jewels bring up no sign.
		assertFalse(g.getChildren().contains(g.sign));
		idle(2);
		assertFalse(g.bubbleAni.get(0).frames.contains(null));
		// 19 steps of 45 / 20 = 2, then the remainder 7
		assertEquals(45, Global.getScore());
		assertEquals("000045", digits(g.numMenu, 0, 5));
		// The three jewels above fall: what was at (6,0) lands at (9,0), and the column's top
		// three cells become -1.
		assertEquals(above, g.puzzleArray[9][0]);
		assertEquals(-1, g.puzzleArray[2][0]);
	}

	@Test
	public void anEmptiedColumnClosesUpAndTenJewelsGetASign() {
		GameScreen g = newGame();
		board(0, 8, 3, 0, 9, 3);
		for (int row = 0; row < 10; row++)
			g.puzzleArray[row][0] = 2;
		tapCell(0, 0);
		tapCell(0, 0);
		assertTrue(g.getChildren().contains(g.sign));
		// Ten jewels in one pop bring up the great sign.
		assertEquals("CCSprite obj_text_great.png", g.sign.toString());
		idle(1);
		for (int row = 0; row < 10; row++) {
			// Column 0 emptied, so every column moves left by one: column 0 now holds column 1's
			// filler (row + 1) % 2, column 9 is empty, and the kind-3 pair sits at (0,7) and
			// (0,8).
			assertEquals((row + 1) % 2, g.puzzleArray[row][0]);
			assertEquals(-1, g.puzzleArray[row][9]);
		}
		assertEquals(3, g.puzzleArray[0][8]);
	}

	@Test
	public void clearingTheBoardGivesTheBonusAndTheNextLevel() {
		GameScreen g = newGame();
		for (int[] row : g.puzzleArray)
			java.util.Arrays.fill(row, -1);
		g.puzzleArray[9][0] = g.puzzleArray[9][1] = 2;
		tapCell(9, 0);
		tapCell(9, 0);
		// Popping the only pair clears the board: 20 points plus a 2000 bonus make 2020, level 2
		// begins with target 3000, and the new board has no empty cell.
		idle(8);
		assertTrue(g.scoreMenu.getChildByTag(2).getVisible());
		assertEquals("2000", digits(g.scoreMenu, 2, 5));
		assertEquals(2020, Global.getScore());
		assertEquals(2, Global.level);
		assertEquals("003000", digits(g.numMenu, 6, 11));
		for (int[] row : g.puzzleArray)
			for (int kind : row)
				assertTrue(kind >= 0);
	}

	@Test
	public void bonusEndsAtNineJewelsLeft() {
		newGame();
		board(8, 9, 2, 9, 9, 2);
		int[][] b = GameScreen.getInstance().puzzleArray;
		// Clears the first 89 cells, leaving nine filler cells in row 9 plus the kind-2 pair at
		// (8,9) and (9,9); after the pop nine jewels remain, and the bonus is 300.
		for (int i = 0; i < 89; i++)
			b[i / 10][i % 10] = -1;
		tapCell(9, 9);
		tapCell(9, 9);
		idle(5);
		assertEquals(20 + 300, Global.getScore());
	}

	@Test
	public void targetsGrowBy4000PastLevel15() {
		GameScreen g = newGame();
		// Starting at 16, cleanLevel moves on to level 17 with a target of 54000.
		Global.level = 16;
		g.cleanLevel();
		assertEquals("017", digits(g.numMenu, 12, 14));
		assertEquals("054000", digits(g.numMenu, 6, 11));
	}
}
