package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

/**
 * A Cloud1 variant that reports a 4 by 0.6 size, a plasma image and a getVelocity of 0.002.
 */
public class Cloud3 extends Cloud1 {

	public static String TYPE = "Cloud3";

	public Cloud3(TronchoWorld peaWorld) {
		super(peaWorld);
	}

	@Override
	float getVelocity() {
		return 0.002f;
	}

	@Override
	String getImageName() {
		return "balls/plasama/plasma.1.png";
	}
	@Override
	float getWidth() {
		return 4f;
	}

	@Override
	float getHeight() {
		return 0.6f;
	}
}
