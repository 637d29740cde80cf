/*
 * Shows the ones digit of the world's points.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

public class Score1 extends Score {
	public static String TYPE = "Score1";

	public Score1(BasicWorld peaWorld, float px, float py,float pangle) {
		super(peaWorld, px, py,pangle);
	}

	protected int getNumber() {
		// Example: 47 % 100 is 47, which is above 9, so 47 % 10 gives 7; 5 stays 5.
		int reminder = basicWorld.getPoints() % 100;
		if (reminder>9) {
			reminder = basicWorld.getPoints() % 10;
		}

		if (reminder>9) {
			reminder = basicWorld.getPoints() % 10;
		}
		return reminder;
	}
}
