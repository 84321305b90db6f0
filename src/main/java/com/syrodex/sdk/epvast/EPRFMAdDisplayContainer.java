/*
 * Pairs the inherited ad view group with a video ad player, each held through plain accessors.
 */
package com.syrodex.sdk.epvast;

import com.syrodex.sdk.epvast.player.EPVideoAdPlayer;

public class EPRFMAdDisplayContainer extends BaseAdContainer {

	private EPVideoAdPlayer player;

	public EPVideoAdPlayer getPlayer() {
		return player;
	}

	public void setPlayer(EPVideoAdPlayer player) {
		this.player = player;
	}

}
