/*
 * Unit tests of BoardPlayer's neighbour rule, its border, and its checks on moves. They build on
 * one helper that makes a cleared board with the dot on a row of chosen parity, and another that
 * walls the dot in except for one cell. A far tap such as (8,0) makes the dot take its turn, so
 * the tests then read its new cell and the result info.
 */
package com.renlazo.circlethedot.board;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardPlayerTest {

	/** A new board whose dot stands on a row of the given parity, with every block cleared. */
	static BoardPlayer board(int parity) {
		BoardPlayer p;
		// Boards are remade until the dot's row has the wanted parity.
		do {
			p = new BoardPlayer();
		} while (p.getPlayerRow() % 2 != parity);
		for (int[] row : p.getGrid())
			java.util.Arrays.fill(row, 0);
		p.getGrid()[p.getPlayerRow()][p.getPlayerCol()] = 2;
		return p;
	}

	/** Blocks all six neighbours of the dot, but for the one at (row - 1, col + open). */
	public static void encloseBut(BoardPlayer p, int open) {
		// On even rows the cells above and below are columns c-1 and c, on odd rows c and c+1; for
		// (4,4) that gives (3,3), (3,4), (5,3) and (5,4).
		int r = p.getPlayerRow(), c = p.getPlayerCol(), shift = r % 2 == 0 ? -1 : 0;
		int[][] cells = { { r, c - 1 }, { r, c + 1 }, { r + 1, c + shift }, { r + 1, c + shift + 1 },
				{ r - 1, c + shift }, { r - 1, c + shift + 1 } };
		for (int[] cell : cells)
			p.getGrid()[cell[0]][cell[1]] = 1;
		// An open value of shift or shift+1 reopens an upper neighbour; the opposite value passed
		// in the test reopens a non-neighbour and leaves the dot enclosed.
		p.getGrid()[r - 1][c + open] = 0;
	}

	@Test
	public void oddRowsNeighbourColumnsJAndJPlusOneEvenRowsJMinusOneAndJ() {
		for (int parity = 0; parity < 2; parity++) {
			BoardPlayer p = board(parity);
			int r = p.getPlayerRow(), c = p.getPlayerCol();
			int neighbour = parity == 1 ? 1 : -1;
			encloseBut(p, neighbour);
			p.executeMove(new CellMove(8, 0));
			assertEquals(r - 1, p.getPlayerRow());
			assertEquals(c + neighbour, p.getPlayerCol());
			// With a neighbour open, the dot steps into it and there is no result yet; with none
			// open, the dot stays and the result is a UserPlayerInfo.
			assertNull(p.getInfo());

			p = board(parity);
			r = p.getPlayerRow();
			c = p.getPlayerCol();
			encloseBut(p, -neighbour);
			p.executeMove(new CellMove(8, 0));
			assertEquals(r, p.getPlayerRow());
			assertEquals(c, p.getPlayerCol());
			assertTrue(p.isAtEdge());
			assertTrue(p.getInfo() instanceof UserPlayerInfo);
		}

		// A route out through column 7 of an odd row: (5,5), (5,6), (5,7) beats any way up.
		BoardPlayer p;
		do
			p = board(0);
		while (p.getPlayerCol() != 5);
		p.getGrid()[4][4] = p.getGrid()[4][6] = p.getGrid()[3][6] = 1;
		p.executeMove(new CellMove(0, 0));
		assertEquals(5, p.getPlayerRow());
		assertEquals(5, p.getPlayerCol());
	}

	@Test
	public void columnSevenIsTheBorderOfOddRows() {
		BoardPlayer p = board(1);
		int r = p.getPlayerRow(), c = p.getPlayerCol();
		int[][] grid = p.getGrid();
		for (int i = 1; i < 9; i++)
			for (int j = 0; j < (i % 2 == 0 ? 9 : 8); j++)
				grid[i][j] = j > c && i == r ? 0 : 1;
		grid[r][c] = 2;
		for (int j = 0; j < 8 && p.getPlayerCol() < 7; j++) {
			p.executeMove(new CellMove(0, j));
			// A result appears only once the dot reaches column 7, the last cell of an odd row,
			// and it is a type-2 SystemPlayerInfo.
			assertEquals(p.getPlayerCol() == 7, p.getInfo() != null);
		}
		assertEquals(7, p.getPlayerCol());
		assertEquals(r, p.getPlayerRow());
		assertTrue(p.isAtEdge());
		assertEquals(2, p.getInfo().getType());
		assertTrue(p.getInfo() instanceof SystemPlayerInfo);
	}

	@Test
	public void onlyEmptyCellsAndMadeMovesCanBeTakenBack() {
		BoardPlayer p = board(0);
		int r = p.getPlayerRow(), c = p.getPlayerCol();
		p.getGrid()[0][0] = 1;
		// Only empty cells can be blocked, not a block or the dot's cell, and undo is valid only
		// after a move has been made.
		assertFalse(p.isValidMove(new CellMove(0, 0)));
		assertFalse(p.isValidMove(new CellMove(r, c)));
		assertTrue(p.isValidMove(new CellMove(8, 8)));
		assertFalse(p.isValidMove(new UndoMove()));

		p.executeMove(new CellMove(8, 8));
		assertTrue(p.isValidMove(new UndoMove()));
		p.executeMove(new UndoMove());
		assertEquals(0, p.getGrid()[8][8]);
		assertEquals(2, p.getGrid()[r][c]);
		assertFalse(p.isValidMove(new UndoMove()));
	}
}
