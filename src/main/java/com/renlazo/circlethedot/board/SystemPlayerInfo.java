/*
 * PlayerInfo subtype that BoardPlayer.getInfo returns with type 2 once the dot is on an edge.
 */
package com.renlazo.circlethedot.board;

import com.renlazo.circlethedot.game.PlayerInfo;

public class SystemPlayerInfo extends PlayerInfo {

	public SystemPlayerInfo(String name, int type) {
		super(name, type);
	}

}
