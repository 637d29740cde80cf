/*
 * Builds a small circular body that is created at the origin and then moved onto the given pose.
 * Its collision filter leaves it out of the level's collisions, and its image is the bubble
 * sprite.
 */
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
 * Light bubble drawn around an Eye. The Eye holds it on its centre with a zero-length joint, and
 * like the Eye it touches nothing else.
 */
public class Eyebubble extends DynamicPhysicsEntity {

	/**
	 * One value serves as both width and height, so the circle's radius is 1.6 / 2 = 0.8.
	 */
	private static final float diameter = 1.6f;

	public Eyebubble(TronchoWorld tronchoWorld, float x, float y, float angle, String type,
			AssetWatcher assetWatcher) {
		super(tronchoWorld, tronchoWorld.getWorld(), x, y, angle, type, assetWatcher);
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		// The body starts at the origin. setTransform below moves it to (x, y), and the superclass
		// constructor sets the same pose again.
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);

		CircleShape circleShape = new CircleShape();
		// Bubble overrides getWidth to 2.5, which gives it a radius of 1.25 through this same
		// line.
		circleShape.m_radius = getWidth() / 2;
		fixtureDef.shape = circleShape;
		fixtureDef.density = 0.1f;
		Filter filter = new Filter();
		// Box2D lets two fixtures touch only when each one's mask includes the other's category.
		// With category 2 and mask 4, a fixture here meets only fixtures of category 4 whose masks
		// include bit 2.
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
