/*
 * Number effect that always draws the abc/3.png digit sprite, one static image shared by every
 * instance, with NumberEffect's spin and scale.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Num3Effect extends NumberEffect {

	protected static Image image = Entity.loadImage("abc/3.png");

	public Num3Effect(BasicWorld peaWorld, float x, float y, float angle) {
		super(peaWorld,x, y,angle);
	}
	
	@Override
	public Image getImage() {
		return image;
	}

}
