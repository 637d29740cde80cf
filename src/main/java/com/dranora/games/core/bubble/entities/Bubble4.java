/*
 * Bubble starting at state 4, needing four hits to burst; paint steps its image from image4 down
 * to image1.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.dynamics.World;

import playn.core.Image;

public class Bubble4 extends Bubble {

	public Bubble4(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		state = 4;
	}

	@Override
	public Image getImage() {
		return image4;
	}

}
