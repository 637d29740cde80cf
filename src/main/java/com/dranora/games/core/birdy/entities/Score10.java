/*
 * Shows the tens digit of the world's points.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

public class Score10 extends Score {
	public static String TYPE = "Score10";

	public Score10(BasicWorld peaWorld, float px, float py,float pangle) {
		super(peaWorld, px, py,pangle);
	}

	protected int getNumber() {
		// Tens digit, e.g. 47 gives 4 and 123 gives 2.
		int reminder = basicWorld.getPoints() / 10;
		// Below 100 the division alone is the digit, so 5 gives 0.
		if (reminder>9) {
			reminder = basicWorld.getPoints() / 10 % 10;
		}
		return reminder;
	}
}
