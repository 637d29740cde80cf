/*
 * Base for scrolling entities whose physics body is placed by hand on each update rather than
 * moved by the simulation. update shifts x left by the world velocity times delta, wraps it to the
 * right once x is -1 or less, lets subclasses recompute y through calculateY, and then pushes the
 * pose to the body through setPos. paint blends the body pose with the last saved pose by alpha.
 * initPhysicsBody runs inside this constructor, before subclass field initialisers, so overrides
 * must not depend on subclass instance fields.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;

public abstract class StaticPhysicsEntity extends Entity implements PhysicsEntity {
	protected float prevX;
	protected float prevY;
	protected float prevA;
	private Body body;

	public StaticPhysicsEntity(BasicWorld peaWorld,World world, float x, float y,float angle) {
		super(peaWorld,x, y,angle);
		body = initPhysicsBody(world, x, y,angle);
	}

	@Override
	public void remove(){
		super.remove();
		body.setType(BodyType.KINEMATIC);
		basicWorld.world.destroyBody(body);
	}
	
	protected abstract Body initPhysicsBody(World world, float x, float y,float angle);

	@Override
	public void paint(float alpha) {
		// Example: alpha 0.25 takes 25% of the current body x and 75% of prevX.
		final float x = body.getPosition().x * alpha + prevX * (1 - alpha);
		float y = body.getPosition().y * alpha + prevY * (1 - alpha);
		final float a = body.getAngle() * alpha + prevA * (1 - alpha);
		layer.setTranslation(x, y);
		layer.setRotation(a);
	}

	@Override
	public void update(float delta){
		x -= getVelocity() * delta;
		this.layer.setTranslation(this.x, this.y);
		// once off the left edge, wrap around to the right side
		if (this.x <= -1) {
			// The default wrap target is 30 + 7.8 = 37.8; LongBlock's is 30 + 2 = 32.
			this.x = getMaximumWidth() + getWidth();
			calculateY();
		}
		// The pose is saved before setPos, which then overwrites prevX and prevY with the new
		// position.
		prevX = body.getPosition().x;
		prevY = body.getPosition().y;
		prevA = body.getAngle();
		setPos(x, y);
	}
	
	/**
	 * Hook run on each wrap; empty by default, so y stays unchanged.
	 */
	protected void calculateY() {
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
	
	public void setAngularVelocity(float w) {
		body.setAngularVelocity(w);
	}
	
	@Override
	public void setPos(float x, float y) {
		super.setPos(x, y);
		// Keeps the body's angle and changes only its position.
		getBody().setTransform(new Vec2(x, y),  getBody().getAngle());
		prevX = x;
		prevY = y;
	}
	
	@Override
	public void setAngle(float a) {
		super.setAngle(a);
		getBody().setTransform(getBody().getPosition(), a);
		prevA = a;
	}
	
	@Override
	public Body getBody() {
		return body;
	}

	@Override
	public float getWidth() {
		return 7.8f;
	}

	@Override
	public float getHeight() {
		return 5.4f;
	}

	protected float getMaximumWidth() {
		return 30;
	}

	float getMaximumHeight() {
		return 3;
	}

	/**
	 * Read from the world on each call, so a change of speed applies from the next update.
	 */
	float getVelocity() {
		return basicWorld.getVelocity();
	}
}
