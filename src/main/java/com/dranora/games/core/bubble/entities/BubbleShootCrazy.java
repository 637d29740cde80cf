/*
 * Shot that starts at velocity (0, 2) and wanders: each update, after the base update, adds about
 * 0.067 from cos(angle)/15 plus random jitter to v. The x jitter lies in (-1.5, 1) and the y
 * jitter in [0, 1), and both accumulate.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public class BubbleShootCrazy extends BubbleShoot {

	public BubbleShootCrazy(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
		v = new Vec2(0f, 2f);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		float angle = 3.1415927f * delta / 9000;
		float scale = (float) Math.cos(angle) / 15;
		Vec2 vin = getLinerV();
		vin.x += scale / 2 * angle;
		vin.x += (random.nextBoolean() ? -1.5f * random.nextFloat() : random.nextFloat());
		vin.y += scale;
		vin.y += (random.nextBoolean() ? 0.005f * random.nextFloat() : random.nextFloat());
		setLinerV(vin);
	}

	@Override
	public Image getImage() {
		return image2;
	}

}
