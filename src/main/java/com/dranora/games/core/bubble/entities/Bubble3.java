/*
 * Bubble starting at state 3, so it needs three hits to burst, its image stepping from image3 down
 * through image1.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.dynamics.World;

import playn.core.Image;

public class Bubble3 extends Bubble {

	public Bubble3(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		state = 3;
	}

	@Override
	public Image getImage() {
		return image3;
	}

}
