package com.renlazo.circlethedot.game.move;

/*
 * ENCAPSULATES A GAME MOVE
 */
public interface Move {
}
