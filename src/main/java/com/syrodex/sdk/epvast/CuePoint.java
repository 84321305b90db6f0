/*
 * Places an ad break: the time constructor picks pre-roll at or below zero and mid-roll otherwise,
 * so 0 or -5 give PRE_ROLL and 30 gives MID_ROLL.
 */
package com.syrodex.sdk.epvast;

public class CuePoint {

	private int cuePointTime;

	private Position position;

	public CuePoint(Position position) {

		this.position = position;
	}

	public CuePoint(int cuePointTime) {

		if (cuePointTime <= 0) {
			position = Position.PRE_ROLL;
		} else {
			position = Position.MID_ROLL;
		}

		this.cuePointTime = cuePointTime;
	}

	public static enum Position {
		PRE_ROLL, MID_ROLL, POST_ROLL,
	}

	public Position getPosition() {
		return position;
	}



	public int getCuePointTime() {
		return cuePointTime;
	}
}
