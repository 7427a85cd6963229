package com.renlazo.circlethedot.board;

import com.renlazo.circlethedot.game.move.Move;
import com.renlazo.circlethedot.model.Point;

/**
 * Asks BoardPlayer to block the cell at row and column.
 */
public class CellMove extends Point implements Move {

	public CellMove(int row, int column) {
		super(row, column);
	}
}
