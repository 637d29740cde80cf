package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoDisplay;
import com.dranora.games.troncho.core.TronchoWorld;

import playn.core.PlayN;

/**
 * Background cloud with no body. It starts at the right edge, somewhere in the top third, drifts
 * left by getVelocity per unit of delta and is removed at the left edge.
 */
public class Cloud1 extends Entity {

	public Cloud1(TronchoWorld tronchoWorld) {
		super(tronchoWorld, TronchoDisplay.INSTANCE.getSize().x,
				PlayN.random() * TronchoDisplay.INSTANCE.getSize().y / 3, 0);
	}

	float getVelocity() {
		return 0.003f;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		x -= getVelocity() * delta;
		layer.setTranslation(x, y);
		if (x <= 0) {
			tronchoWorld.remove(this);
		}
	}

	@Override
	String getImageName() {
		return "Cloud1.png";
	}

	@Override
	float getWidth() {
		return 4f;
	}

	@Override
	float getHeight() {
		return 2f;
	}

	@Override
	public void initPreLoad(TronchoWorld tronchoWorld) {
		tronchoWorld.dynamicLayer.add(layer);
	}

	@Override
	public void initPostLoad(TronchoWorld tronchoWorld) {
	}

}
