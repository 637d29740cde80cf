package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Filter;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

/**
 * Bubble around a dead target. Its body is made static, so it waits where it is made until the
 * target switches it to dynamic and pulls it over with a zero-length joint. It touches nothing
 * else.
 */
public class Bubble extends DynamicPhysicsEntity {

	private static final float diameter = 2.5f;

	public Bubble(TronchoWorld tronchoWorld, float x, float y, float angle, String type,
			AssetWatcher assetWatcher) {
		super(tronchoWorld, tronchoWorld.getWorld(), x, y, angle, type, assetWatcher);
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.STATIC;
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);

		CircleShape circleShape = new CircleShape();
		circleShape.m_radius = diameter / 2;
		fixtureDef.shape = circleShape;
		fixtureDef.density = 0.1f;
		Filter filter = new Filter();
		filter.categoryBits = 0x0002;
		filter.maskBits = 0x0004;
		fixtureDef.filter = filter;
		body.createFixture(fixtureDef);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

	@Override
	float getWidth() {
		return diameter;
	}

	@Override
	float getHeight() {
		return diameter;
	}

	@Override
	String getImageName() {
		return "elements/bubble1.png";
	}

}
