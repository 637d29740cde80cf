/*
 * Shot moving at velocity (0, -2), toward smaller y, using the base class image3.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

public class BubbleShootUp extends BubbleShoot {

	public BubbleShootUp(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		v = new Vec2(0f, -2f);
	}

}
