/*
 * Shows the hundreds digit of the world's points.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

public class Score100 extends Score {
	public static String TYPE = "Score100";

	public Score100(BasicWorld peaWorld, float px, float py,float pangle) {
		super(peaWorld, px, py,pangle);
	}

	protected int getNumber() {
		// Example: 250 gives 2; 1000 or more gives 10 or more, which Score shows as 0.
		int reminder = basicWorld.getPoints() / 100;
		return reminder;
	}
}
