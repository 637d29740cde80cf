package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

public class Score10 extends Score {
	public static String TYPE = "Score10";

	public Score10(BasicWorld peaWorld, float px, float py,float pangle) {
		super(peaWorld, px, py,pangle);
	}

	protected int getNumber() {
		// 47 gives 4; from 100 upward the result passes 9 and Score draws 0.
		int reminder = basicWorld.getPoints() / 10;
		if (reminder>9) {
			reminder = basicWorld.getPoints() / 10 ;
		}
		return reminder;
	}
}
