/*
 * Base for entities with no physics body of their own: getBody returns null and both load hooks do
 * nothing, so callers of getBody must handle null.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.dynamics.Body;

import playn.core.AssetWatcher;

public abstract class JointEntity extends Entity implements PhysicsEntity {

	public JointEntity(TronchoWorld tronchoWorld, float px, float py, float pangle, AssetWatcher assetWatcher) {
		super(tronchoWorld, px, py, pangle, null, assetWatcher);
	}

	@Override
	public Body getBody() {
		return null;
	}

	@Override
	public void initPreLoad(TronchoWorld tronchoWorld) {
	}

	@Override
	public void initPostLoad(TronchoWorld tronchoWorld) {
	}

}
