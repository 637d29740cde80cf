/*
 * Fixed-position digit showing the rounds left, computed as 4 minus the world's strikes.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Rounds extends Effect {

	protected static Image image0 = Entity.loadImage("abc_new/0.png");
	protected static Image image1 = Entity.loadImage("abc_new/1.png");
	protected static Image image2 = Entity.loadImage("abc_new/2.png");
	protected static Image image3 = Entity.loadImage("abc_new/3.png");
	protected static Image image4 = Entity.loadImage("abc_new/4.png");

	public Rounds(BasicWorld peaWorld, float x, float y,float angle) {
		super(peaWorld,x, y,angle);
	}

	@Override
	protected float getVelocity() {
		// Zero speed keeps it in place.
		return 0;
	}
	
	@Override
	public Image getImage() {
		// Strikes 0 shows 4 and strikes 3 shows 1; 4 or more strikes, or a negative count, fall
		// back to the 0 image.
		final int rounds = 4 -basicWorld.getStrikes();
		switch (rounds) {
		case 1:
			return image1;
		case 2:
			return image2;
		case 3:
			return image3;
		case 4:
			return image4;
		default:
			return image0;
		}
	}

	@Override
	protected float getWidth() {
		return 1f;
	}
	@Override
	protected float getHeight() {
		return 2f;
	}
}
