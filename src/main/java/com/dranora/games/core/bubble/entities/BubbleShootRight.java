/*
 * Shot moving at velocity (2, 0), toward larger x, using the base class image3.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

public class BubbleShootRight extends BubbleShoot {

	public BubbleShootRight(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		v = new Vec2(2f, 0f);
	}

}
