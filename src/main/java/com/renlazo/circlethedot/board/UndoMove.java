/*
 * Marker move that BoardPlayer recognises by instanceof and rolls back one turn.
 */
package com.renlazo.circlethedot.board;

import com.renlazo.circlethedot.game.move.Move;

public class UndoMove implements Move {
	
}
