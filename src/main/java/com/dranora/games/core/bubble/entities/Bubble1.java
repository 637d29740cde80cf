/*
 * Bubble that starts at state 1, so a single hit bursts it; paint shows image_bonus instead when
 * flagged bonus.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.dynamics.World;

import playn.core.Image;

public class Bubble1 extends Bubble {

	public Bubble1(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		state = 1;
	}

	@Override
	public Image getImage() {
		return image1;
	}

}
