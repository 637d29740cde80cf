package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

/**
 * Looks like a block but has no body, so balls pass through it. A "Rock" hides a Portal under one.
 */
public class FakeBlock extends Entity {

	public static String TYPE = "FakeBlock";

	public FakeBlock(TronchoWorld tronchoWorld, float x, float y, float angle) {
		super(tronchoWorld, x, y, angle);
	}

	@Override
	public void initPreLoad(TronchoWorld tronchoWorld) {
	}

	@Override
	public void initPostLoad(TronchoWorld tronchoWorld) {
		tronchoWorld.dynamicLayer.add(layer);
	}

	@Override
	float getWidth() {
		return 2f;
	}

	@Override
	float getHeight() {
		return 2f;
	}

	@Override
	String getImageName() {
		return "blocks/new/simple_Block_48x48.png";
	}

}
