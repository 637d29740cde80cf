/*
 * Base for digit effects that spin and pulse in size as time passes, all with a tiny fixed 0.1
 * size.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

public abstract class NumberEffect extends Effect {

	int elapsed;

	@Override
	public void update(float delta) {
		super.update(delta);
		// elapsed is an int, so the compound assignment drops the fraction of delta.
		elapsed+=delta;
	}

	public void paint(float alpha) {
			// Example: elapsed 45000 gives angle pi/2, scale about 1, drawn at half size.
			float angle = (elapsed + alpha) * 3.1415927f / 90000;
			float scale = (float) Math.sin(angle)+0.00005f;
			layer.transform().setRotation(angle * 5);
			layer.transform().setUniformScale(scale/2);
	}

	public NumberEffect(BasicWorld peaWorld, float x, float y, float angle) {
		super(peaWorld, x, y, angle);
	}	
	
	@Override
	protected float getWidth() {
		return 0.1f;
	}
	@Override
	protected float getHeight() {
		return 0.1f;
	}

}
