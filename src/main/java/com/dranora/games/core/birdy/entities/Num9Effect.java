/*
 * Number effect that always draws the abc/9.png digit sprite, one static image shared by every
 * instance, with NumberEffect's spin and scale.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Num9Effect extends NumberEffect {

	protected static Image image = Entity.loadImage("abc/9.png");

	public Num9Effect(BasicWorld peaWorld, float x, float y, float angle) {
		super(peaWorld,x, y,angle);
	}
	
	@Override
	public Image getImage() {
		return image;
	}

}
