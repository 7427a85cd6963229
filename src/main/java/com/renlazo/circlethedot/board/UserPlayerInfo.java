/*
 * PlayerInfo subtype that BoardPlayer.getInfo returns with type 1 when no complete path remains.
 */
package com.renlazo.circlethedot.board;

import com.renlazo.circlethedot.game.PlayerInfo;

public class UserPlayerInfo extends PlayerInfo {

	public UserPlayerInfo(String name, int type) {
		super(name, type);
	}

}
