/*
 * Routes moves from callers to one Player and reports the results to listeners. start must run
 * first to set the player. makeMove then validates the move, executes it, tells move listeners and
 * checks for a draw and a win. Events are int codes that two private notify methods, one per
 * listener kind, dispatch to every registered listener in insertion order. setEnabled gates
 * makeMove without touching the listeners.
 */
package com.renlazo.circlethedot.game;

import android.util.Log;

import com.renlazo.circlethedot.game.listener.GameListener;
import com.renlazo.circlethedot.game.listener.MoveListener;
import com.renlazo.circlethedot.game.move.Move;

import java.util.Vector;

public class GameManager {

	/**
	 * Created lazily by getInstance; one manager is shared for the whole process.
	 */
	private static GameManager instance; 
	
	private Vector moveListeners; 
	private Vector gameListeners; 
	
	/**
	 * When false, makeMove ignores every move without notifying anyone.
	 */
	private boolean enabled;
	
	private Player player; 
	private PlayerInfo info; 
	
	private GameManager() {
		moveListeners = new Vector();
		gameListeners = new Vector();
		enabled = true; 
	} 
	
	public static GameManager getInstance() {
		if(instance == null) 
			instance = new GameManager(); 
		
		return instance; 
	} 
	
	/**
	 * Codes 1001 to 1005 map to GameListener callbacks, and any other code, such as 1006, reaches
	 * no listener. For 1005 the player is asked for fresh info on each listener call.
	 */
	private void notifyGameListeners(int event){
		switch(event){
		
		case 1002: // restart
			for(int i= 0; i < gameListeners.size(); i++)
				((GameListener)gameListeners.elementAt(i)).onGameRestart();
			break;
		case 1001: // start
			for(int i= 0; i < gameListeners.size(); i++)
				((GameListener)gameListeners.elementAt(i)).onGameStart();
			break;
		case 1003: // stop
			for(int i= 0; i < gameListeners.size(); i++)
				((GameListener)gameListeners.elementAt(i)).onGameStop();
			break;			
		case 1005: // player info changed
			for(int i= 0; i < gameListeners.size(); i++)
				((GameListener)gameListeners.elementAt(i)).onInfoChanged(player.getInfo());
			break;			
		case 1004: // finish
			for(int i= 0; i < gameListeners.size(); i++)
				((GameListener)gameListeners.elementAt(i)).onFinish();
			break;
			
		}
		
	} 
	private void notifyMoveListeners(int event, Move move) {
		switch(event) {
		case 2001: // move accepted
			for(int i= 0; i < moveListeners.size(); i++)
				((MoveListener)moveListeners.elementAt(i)).onMoveAccepted(move);
			break;
		case 2002: // move rejected
			for(int i= 0; i < moveListeners.size(); i++)
				((MoveListener)moveListeners.elementAt(i)).onMoveRejected(move);
			break;
			
		}
	} 
	private boolean isEnabled(){
		return enabled; 
	} 
	
	/**
	 * start must have run first, because player is dereferenced here.
	 */
	public void makeMove(Move m) {
		if(isEnabled()) {
			if(player.isValidMove(m)) { 
				player.executeMove(m);  
				notifyMoveListeners(2001,m);
				
				// draw event has no registered handler
				if(player.isDraw(m))
					notifyGameListeners(1006);
				
				// A win is reported as an info change carrying player.getInfo(); for example,
				// BoardPlayer gives type 2 when the dot is on an edge.
				if(player.isWin(m))
					notifyGameListeners(1005);
			} else {
				notifyMoveListeners(2002, m); 
			}	
		}
	} 
	
	public void start(Player player, PlayerInfo info) { 
		this.player = player; 
		this.info = info; 
		notifyGameListeners(1001);
		
	} 
	public void setEnabled(boolean enabled){
		this.enabled = enabled; 
	} 
	/**
	 * Listeners are compared by equals, so a duplicate is not added and false is returned.
	 */
	public boolean addGameListener(GameListener gl){
		boolean isGameAdded = false; 
	
		if(gameListeners.contains(gl) == false) {
			gameListeners.addElement(gl); 
			isGameAdded = true;
		}
	
		return isGameAdded; 
	} 
	public boolean addMoveListener(MoveListener ml){
		boolean isMoveAdded = false; 
		
		if(moveListeners.contains(ml) == false) {
			moveListeners.addElement(ml); 
			isMoveAdded = true; 
		} 
		
		return isMoveAdded; 
	} 
	public Player getPlayer() {
		return this.player; 
	}

	public void removeGameListener(GameListener gl) {
		if (gameListeners.contains(gl)) {
			Log.d("Listenre removed", "listener removed");
			gameListeners.remove(gl);
		}
	} 
	public void removeMoveListener(MoveListener ml) {
		if (moveListeners.contains(ml)) {
			Log.d("Listenre removed", "listener removed move");
			moveListeners.remove(ml);
		}
	}
}
