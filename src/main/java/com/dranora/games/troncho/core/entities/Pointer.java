package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

/**
 * Waypoint of a guided missile. Its body stays put, and its sensor lets the missile reach it and
 * report the touch without bouncing off.
 */
public class Pointer extends StaticPhysicsEntity {

	public Pointer(TronchoWorld tronchoWorld, World world, float x, float y, float angle) {
		super(tronchoWorld, world, x, y, angle);
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fd = new FixtureDef();
		BodyDef bd = new BodyDef();
		bd.type = BodyType.STATIC;
		bd.position = new Vec2(0, 0);
		Body body = world.createBody(bd);

		CircleShape shape = new CircleShape();
		shape.m_radius = getWidth() / 2;
		fd.shape = shape;
		fd.isSensor = true;
		body.createFixture(fd);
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
		return "elements/pointer.png";
	}

}
