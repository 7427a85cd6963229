/*
 * Callbacks that GameManager fires to each registered listener on game events and info changes.
 */
package com.renlazo.circlethedot.game.listener;

import com.renlazo.circlethedot.game.PlayerInfo;

public interface GameListener {
	public void onGameStart();
	public void onInfoChanged(PlayerInfo pi);
	public void onGameRestart();
	public void onGameStop();
	public void onFinish();
}
