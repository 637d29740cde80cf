/*
 * Number effect that always draws the abc/5.png digit sprite, one static image shared by every
 * instance, with NumberEffect's spin and scale.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Num5Effect extends NumberEffect {

	protected static Image image = Entity.loadImage("abc/5.png");

	public Num5Effect(BasicWorld peaWorld, float x, float y, float angle) {
		super(peaWorld,x, y,angle);
	}
	
	@Override
	public Image getImage() {
		return image;
	}
	

}
