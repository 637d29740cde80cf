/*
 * Shot that moves in the positive y direction at velocity (0, 2) and is drawn with image2, the
 * blue star.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public class BubbleShootDown extends BubbleShoot {

	public BubbleShootDown(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		v = new Vec2(0f, 2f);

	}

	@Override
	public Image getImage() {
		return image2;
	}

}
