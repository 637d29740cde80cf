package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

/**
 * Entity moved by the simulation: every update copies the body's position and angle into the
 * entity through setPos and setAngle, so subclasses that override them still see each step.
 */
public abstract class DynamicPhysicsEntity extends Entity implements PhysicsEntity {

	private Body body;
	/**
	 * Whether the entity rests until the next launch; a launch clears it.
	 */
	protected boolean stop = true;

	public DynamicPhysicsEntity(TronchoWorld tronchoWorld, World world, float x, float y,
			float angle, String type, AssetWatcher assetWatcher) {
		// type is stored by the superclass first, because some bodies and images are chosen by it.
		super(tronchoWorld, x, y, angle, type, assetWatcher);
		body = initPhysicsBody(world, x, y, angle);
		// Some subclasses build their body at the origin and leave the placing to this constructor.
		body.setTransform(new Vec2(x, y), angle);
	}

	abstract Body initPhysicsBody(World world, float x, float y, float angle);

	@Override
	public void update(float delta) {
		super.update(delta);
		x = body.getPosition().x;
		y = body.getPosition().y;
		angle = body.getAngle();
		setPos(x, y);
		setAngle(angle);
	}

	@Override
	public void initPreLoad(TronchoWorld tronchoWorld) {
		tronchoWorld.dynamicLayer.add(layer);
	}

	@Override
	public void initPostLoad(TronchoWorld tronchoWorld) {
	}

	public void setLinearVelocity(float x, float y) {
		body.setLinearVelocity(new Vec2(x, y));
	}

	public void setAngularVelocity(float w) {
		body.setAngularVelocity(w);
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	@Override
	public Body getBody() {
		return body;
	}

}
