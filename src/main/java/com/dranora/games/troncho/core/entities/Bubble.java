package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

/**
 * Bubble around a dead target: a larger Eyebubble. Its body is made static, so it waits where it
 * is made until the target switches it to dynamic and pulls it over with a zero-length joint.
 */
public class Bubble extends Eyebubble {

	public Bubble(TronchoWorld tronchoWorld, float x, float y, float angle, String type,
			AssetWatcher assetWatcher) {
		super(tronchoWorld, x, y, angle, type, assetWatcher);
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		Body body = super.initPhysicsBody(world, x, y, angle);
		body.setType(BodyType.STATIC);
		return body;
	}

	@Override
	float getWidth() {
		return 2.5f;
	}

	@Override
	float getHeight() {
		return 2.5f;
	}

}
