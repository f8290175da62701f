/*
 * Unit test of engine.find on a plain 10 by 10 board, without Android. Equal kinds that share a
 * side form a group, returned as indices row * 10 + col in found. The caller seeds found[0] with
 * the start cell and passes 1.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** engine.find, the search for a group of joined jewels. */
public class EngineTest {
	@Test
	public void findCollectsTheGroupAndLeavesALoneOrEmptyCellAlone() {
		int[][] board = new int[10][10];
		for (int[] row : board)
			Arrays.fill(row, -1);
		board[0][0] = board[0][1] = board[1][1] = board[2][1] = 3;
		board[2][2] = 4;
		// (3,1) and (2,2) touch the group but are another kind, and they touch each other only at
		// a corner, so neither joins anything.
		board[3][1] = 4;
		int[] found = new int[100];
		found[0] = 0;
		int n = engine.find(0, 0, board, found, 1);
		assertEquals(4, n);
		int[] group = Arrays.copyOf(found, n);
		Arrays.sort(group);
		assertArrayEquals(new int[] {0, 1, 11, 21}, group);
		found[0] = 22;
		assertEquals(1, engine.find(2, 2, board, found, 1));
		found[0] = 99;
		// An empty cell (-1) still counts itself, giving 1.
		assertEquals(1, engine.find(9, 9, board, found, 1));
	}
}
