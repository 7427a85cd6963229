/*
 * Base type that GameManager drives, checking, executing and judging each move through these
 * abstract methods. The constructor creates a java.util.Timer and zeroes startTime and running.
 */
package com.renlazo.circlethedot.game;

import com.renlazo.circlethedot.game.move.Move;

import java.util.Timer;

public abstract class Player {

	protected Timer timer;  
	protected long startTime; 
	protected boolean running; 
	
	public Player() {
		timer = new Timer(); 
		startTime = 0; 
		running = false;
	}
	public abstract PlayerInfo getInfo();
	protected abstract boolean isValidMove(Move move); 
	protected abstract void executeMove(Move move); 
	
	protected abstract boolean isWin(Move move) ;
	
	protected abstract boolean isDraw(Move move);
}
