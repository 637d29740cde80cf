/*
 * Dynamic circular projectile, radius 0.25 and drawn 0.5 wide, that moves at the velocity held in
 * v, which each subclass constructor sets. Every update writes v back into the body, so collisions
 * do not change its course; only contact with another shot does, by scaling v randomly and turning
 * on a spin drift. A shot is removed on leaving the box 0.8 < x < 13, 0.5 < y < 13, or after 100
 * contacts.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;
import com.dranora.games.core.birdy.entities.DynamicPhysicsEntity;
import com.dranora.games.core.birdy.entities.PhysicsEntity;

import java.util.Random;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public abstract class BubbleShoot extends DynamicPhysicsEntity implements PhysicsEntity.HasContactListener {

	protected static Image image1 = loadImage("stars/star_white.png");
	protected static Image image2 = loadImage("stars/star_blue.png");
	protected static Image image3 = loadImage("stars/star_red.png");
	private BodyDef bodyDef;
	Vec2 v;
	/**
	 * Contacts left before removal; every contact lowers it by one, not only shot-on-shot ones.
	 */
	int contacts = 100;
	boolean startSpin = false;
	Random random = new Random();

	public BubbleShoot(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);

	}

	public Vec2 getLinerV() {
		// Returns the same Vec2 held in v, so callers that edit it change the shot's velocity
		// directly.
		return v;
	}

	public Vec2 setLinerV(Vec2 v) {
		this.v = v;
		return v;
	}

	@Override
	protected Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixture = new FixtureDef();
		bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0f, 0f);

		Body body = world.createBody(bodyDef);
		CircleShape circleShape = new CircleShape();
		circleShape.m_radius = getRadius();
		fixture.shape = circleShape;
		fixture.density = 0.4f;
		fixture.friction = 0.1f;
		fixture.restitution = 0.35f;
		circleShape.m_p.set(0, 0);

		body.createFixture(fixture);
		body.setLinearDamping(0.2f);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Velocity is reapplied before the bounds check, so a spin change made below takes effect
		// on the next update.
		getBody().setLinearVelocity(getLinerV());
		float x = getBody().getPosition().x;
		float y = getBody().getPosition().y;
		if (x <= 0.8f || x >= 13 || y <= .5f || y >= 13) {
			basicWorld.remove(this);

		} else if (startSpin) {
			// Example: delta 16 gives angle ≈ 0.00559 and sin ≈ 0.00559, adding about 0.00003 to
			// vx and 0.00559 to vy each update.
			float angle = 3.1415927f * delta / 9000;
			float scale = (float) Math.sin(angle);
			Vec2 vin = getLinerV();
			vin.x += scale * angle;
			vin.y += scale;
			setLinerV(vin);
		}
	}

	private float getRadius() {
		return 0.25f;
	}

	@Override
	public float getWidth() {
		return 0.5f;
	}

	@Override
	protected float getHeight() {
		return 0.5f;
	}

	@Override
	public Image getImage() {
		return image3;
	}

	public void ignoreTouch() {
		getBody().setLinearVelocity(getLinerV());
	}

	@Override
	public void contact(PhysicsEntity other) {
		contacts--;
		if (other instanceof BubbleShoot) {
			Vec2 vin = this.getLinerV();
			// Each axis is scaled by its own factor in [0.5, 1.5), e.g. (2, 0) with a factor of
			// 1.2 on x becomes (2.4, 0).
			vin.x *= (random.nextFloat() + 0.5f);
			vin.y *= (random.nextFloat() + 0.5f);
			setLinerV(vin);
			startSpin = true;
		}
		if (contacts <= 0)
			basicWorld.remove(this);
	}

}
