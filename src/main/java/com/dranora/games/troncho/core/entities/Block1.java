/*
 * Describes a fixed 2 by 2 static block with a single image. It builds its body the same way as
 * the typed block but passes no type string.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

public class Block1 extends StaticPhysicsEntity {

	public static String TYPE = "Block1";

	public Block1(TronchoWorld peaWorld, World w, float px, float py,
			float angleRadians, AssetWatcher assets) {
		super(peaWorld, w, px, py, angleRadians, null, assets);
	}

	@Override
	Body initPhysicsBody(World w, float x, float y, float angleRadians) {
		// Define fixture.
		FixtureDef fd = new FixtureDef();

		// Define body
		BodyDef bd = new BodyDef();
		bd.type = BodyType.STATIC;
		bd.position = new Vec2(0, 0);

		// Crate body and add to world
		Body body = w.createBody(bd);

		PolygonShape shape = new PolygonShape();
		// The top offset is 2 / 8 = 0.25, so the shape spans x = ±1 and y from -0.75 to 1, a
		// quarter unit short on the -y side.
		Vec2[] vertices = new Vec2[] { new Vec2(-getWidth() / 2, -getHeight()
				/ 2 + getTopOffset()), new Vec2(getWidth() / 2,
				-getHeight() / 2 + getTopOffset()),
				new Vec2(getWidth() / 2, getHeight() / 2),
				new Vec2(-getWidth() / 2, getHeight() / 2) };
		shape.set(vertices, vertices.length);
		fd.shape = shape;
		fd.friction = 0.1f;
		// Low friction and a restitution of 0.8 make bodies glance off and bounce back with most
		// of their normal speed.
		fd.restitution = 0.8f;

		body.createFixture(fd);
		// Position and angle are applied after the fixture exists because the body definition
		// places the body at the origin.
		body.setTransform(new Vec2(x, y),angleRadians);

		return body;
	}

	@Override
	float getWidth() {
		return 2f;
	}

	@Override
	float getHeight() {
		return 2f;
	}

	public float getTopOffset() {
		return getWidth() / 8.0f;
	}

	@Override
	public String getImageName() {
		return "Block-Normal.png";
	}

}
