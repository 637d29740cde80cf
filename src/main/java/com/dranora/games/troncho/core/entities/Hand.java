package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Filter;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

/**
 * Small box that hangs from the ball on a revolute joint and swings as the ball moves. Like an
 * Eye, it touches nothing else.
 */
public class Hand extends DynamicPhysicsEntity {

	public Hand(TronchoWorld tronchoWorld, float x, float y, float angle,
			AssetWatcher assetWatcher) {
		super(tronchoWorld, tronchoWorld.getWorld(), x, y, angle, null, assetWatcher);
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(getWidth() / 2, getHeight() / 2);
		fixtureDef.shape = shape;
		fixtureDef.density = 0.4f;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = 0.35f;
		Filter filter = new Filter();
		// Category 2 with mask 4, as for the Eye: it collides with nothing in the levels.
		filter.categoryBits = 0x0002;
		filter.maskBits = 0x0004;
		fixtureDef.filter = filter;
		body.createFixture(fixtureDef);
		body.setLinearDamping(0.2f);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

	@Override
	float getWidth() {
		return 1f;
	}

	@Override
	float getHeight() {
		return 1f;
	}

	@Override
	String getImageName() {
		return "elements/hand.png";
	}

}
