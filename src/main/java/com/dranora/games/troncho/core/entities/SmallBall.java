/*
 * A small dynamic ball that starts with either a random or a given velocity and removes itself
 * after a fixed number of updates. A given speed is scaled tenfold, applied in the constructor and
 * once more on the first update, then dropped. timeLeft counts updates down to removal.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.PlayN;

public class SmallBall extends DynamicPhysicsEntity {

	private Vec2 speed = null;
	TronchoWorld gameWorld;
	protected int timeLeft = 200;

	public SmallBall(TronchoWorld tronchoWorld, World world, float x, float y, float angle, String type, Vec2 speed) {
		super(tronchoWorld, world, x, y, angle, type, null);
		this.gameWorld = tronchoWorld;
		if (speed == null) {
			// Each component is (random - 0.5) * 300, so it falls between -150 and 150.
			this.getBody().setLinearVelocity(new Vec2(((float) (PlayN.random() - 0.5) * 300),
					((float) (PlayN.random() - 0.5) * 300)));
		} else {
			this.setLinearVelocity(speed.x * 10, speed.y * 10);
			this.speed = speed;
		}
	}

	@Override
	public void update(float delta) {
		if (speed != null) {
			// Applied once more and then cleared, so later updates leave velocity to physics.
			this.setLinearVelocity(speed.x * 10, speed.y * 10);
			speed = null;
		}
		super.update(delta);
		// With the default 200 the ball is removed on its 201st update; subclasses can set a
		// different timeLeft.
		if (timeLeft <= 0) {
			gameWorld.remove(this);
		} else {
			timeLeft--;
		}
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);
		{
			CircleShape circleShape = new CircleShape();
			circleShape.m_radius = getRadius();
			fixtureDef.shape = circleShape;
			fixtureDef.density = getDensity();
			fixtureDef.friction = 0.1f;
			fixtureDef.restitution = 0.35f;
			circleShape.m_p.set(0, 0);
			body.createFixture(fixtureDef);
			body.setLinearDamping(0.2f);
			// The body is created at the origin and only moved to (x, y) with its angle after the
			// fixture is attached.
			body.setTransform(new Vec2(x, y), angle);
		}
		return body;
	}

	protected float getDensity() {
		return  0.4f;
	}

	private float getRadius() {
		return 1;
	}

	@Override
	float getWidth() {
		return 1;
	}

	@Override
	float getHeight() {
		return 1;
	}

	@Override
	String getImageName() {
		return "elements/coins/smallball.png";
	}
}
