package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

/**
 * Entity with a body that never moves, so the layer stays where the constructor put it. The body
 * is placed by initPhysicsBody alone, because a Wall's edges are already in display coordinates.
 */
public abstract class StaticPhysicsEntity extends Entity implements PhysicsEntity {

	private Body body;

	public StaticPhysicsEntity(TronchoWorld tronchoWorld, World world, float x, float y,
			float angle) {
		super(tronchoWorld, x, y, angle);
		body = initPhysicsBody(world, x, y, angle);
	}

	public StaticPhysicsEntity(TronchoWorld tronchoWorld, World world, float x, float y,
			float angle, String type, AssetWatcher assetWatcher) {
		// type is set before initPhysicsBody runs, because a Wall reads its edges from it.
		super(tronchoWorld, x, y, angle, type, assetWatcher);
		body = initPhysicsBody(world, x, y, angle);
	}

	abstract Body initPhysicsBody(World world, float x, float y, float angle);

	@Override
	public void initPreLoad(TronchoWorld tronchoWorld) {
		tronchoWorld.dynamicLayer.add(layer);
	}

	@Override
	public void initPostLoad(TronchoWorld tronchoWorld) {
	}

	@Override
	public Body getBody() {
		return body;
	}

}
