/*
 * Base for birdy entities whose bodies the physics step moves. update records the body's pose
 * before each step, and paint blends that pose with the body's current one by alpha.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

/**
 * Moved by the simulation; the layer follows the body.
 */
public abstract class DynamicPhysicsEntity extends Entity implements PhysicsEntity {
	private float prevX;
	private float prevY;
	private float prevA;
	private Body body;

	public DynamicPhysicsEntity(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, x, y, angle);
		// This runs before the subclass constructor, so initPhysicsBody sees no subclass fields
		// assigned.
		body = initPhysicsBody(world, x, y, angle);
		// Seeding the previous pose lets a paint before the first update blend between equal
		// poses, not from the origin.
		prevX = x;
		prevY = y;
		prevA = angle;
	}

	@Override
	public void remove() {
		super.remove();
		// Destroying the body leaves it with no fixtures, which BasicWorld.update checks so that
		// it does not remove the entity twice.
		basicWorld.world.destroyBody(body);
	}

	protected abstract Body initPhysicsBody(World world, float x, float y, float angle);

	/**
	 * Keeps the pose before the next physics step, which paint blends with the pose after it.
	 */
	@Override
	public void update(float delta) {
		prevX = body.getPosition().x;
		prevY = body.getPosition().y;
		prevA = body.getAngle();
	}

	@Override
	public void paint(float alpha) {
		// With alpha 0.25, prevX 2 and body x 4, the layer goes to 2.5.
		final float x = body.getPosition().x * alpha + prevX * (1 - alpha);
		final float y = body.getPosition().y * alpha + prevY * (1 - alpha);
		final float a = body.getAngle() * alpha + prevA * (1 - alpha);
		layer.setTranslation(x, y);
		layer.setRotation(a);
	}

	@Override
	public void initPreLoad(BasicWorld peaWorld) {
		peaWorld.dynamicLayer.add(layer);
	}

	@Override
	public void initPostLoad(BasicWorld peaWorld) {
	}

	public void setLinearVelocity(float x, float y) {
		body.setLinearVelocity(new Vec2(x, y));
	}

	@Override
	public Body getBody() {
		return body;
	}
}
