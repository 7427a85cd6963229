/*
 * GameManager calls one of these for each move, according to the player's validity check.
 */
package com.renlazo.circlethedot.game.listener;

import com.renlazo.circlethedot.game.move.Move;

public interface MoveListener {
	public void onMoveAccepted(Move m);
	public void onMoveRejected(Move m);
}
