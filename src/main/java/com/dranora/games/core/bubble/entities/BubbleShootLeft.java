/*
 * Shot moving at velocity (-2, 0), toward smaller x, drawn with image3 as set explicitly here.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public class BubbleShootLeft extends BubbleShoot {

	public BubbleShootLeft(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		v = new Vec2(-2f, 0f);
	}

	@Override
	public Image getImage() {
		return image3;
	}

}
