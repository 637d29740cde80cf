/*
 * Bubble that starts at state 2: the first hit lowers it to 1, showing image1, and the second
 * bursts it.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.dynamics.World;

import playn.core.Image;

public class Bubble2 extends Bubble {

	public Bubble2(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		state = 2;
	}

	@Override
	public Image getImage() {
		return image2;
	}

}
