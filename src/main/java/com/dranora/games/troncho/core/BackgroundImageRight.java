/*
 * Supplies the bottom element image to BackgroundImage and passes the world, position and angle
 * through unchanged.
 */
package com.dranora.games.troncho.core;

import com.dranora.games.troncho.core.entities.BackgroundImage;

public class BackgroundImageRight extends BackgroundImage{

	public BackgroundImageRight(TronchoWorld world, float x, float y,
			float angle) {
		super(world, x, y, angle);
	}
	
	@Override
	protected String getImageName() {
		return "elements/bottom.png";
	}
}
