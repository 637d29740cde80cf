/*
 * Effect that draws the stars/star_red.png sprite, one static image shared by every instance, at a
 * fixed size of 1 by 1.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class StarWhiteEffect extends Effect {

	protected static Image image = Entity.loadImage("stars/star_red.png");

	public StarWhiteEffect(BasicWorld peaWorld, float x, float y, float angle) {
		super(peaWorld,x, y,angle);
	}

	@Override
	public Image getImage() {
		return image;
	}
	
	@Override
	protected float getWidth() {
		return 1f;
	}
	@Override
	protected float getHeight() {
		return 1f;
	}

}
