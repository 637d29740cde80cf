/*
 * The player's ball-shaped physics body, which registers itself as the world's player on
 * construction. The body starts static so it hangs in place, and each update switches it to
 * dynamic once the game-start flag is set, before the parent update runs. jump sets a fixed
 * velocity, and the position getters read the body transform directly.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicGamePage;
import com.dranora.games.core.BasicWorld;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public class Player extends DynamicPhysicsEntity {
	public static String TYPE="Pea";
	private static Image image = loadImage("bird1.png");
	BodyDef bodyDef;
	float newXpositin = -1, newYpositin = -1;

	public Player(BasicWorld peaWorld,World world, float x, float y,float angle) {
		super(peaWorld,world, x, y,angle);
		peaWorld.setPlayer(this);
	}

	@Override
	public void update(float delta) {
		// This runs again on every update once start is true; until then the body stays static.
		if (BasicGamePage.start) {
			getBody().setType(BodyType.DYNAMIC);
		}
		super.update(delta);
	}

	@Override
	protected Body initPhysicsBody(World world, float x, float y, float angle) {
		final FixtureDef fixtureDef = new FixtureDef();
		bodyDef = new BodyDef();
		// Starts static; update makes it dynamic.
		bodyDef.type = BodyType.STATIC;
		bodyDef.position = new Vec2(0, 0);

		final Body body = world.createBody(bodyDef);
		final CircleShape shape = new CircleShape();
		shape.m_radius = getRadius();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.4f;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = 0.35f;
		// Centres the circle on the body origin, so width and height are both 2 * 0.7 = 1.4.
		shape.m_p.set(0, 0);
		body.createFixture(fixtureDef);
		body.setLinearDamping(0.2f);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

	@Override
	protected float getWidth() {
		return 2 * getRadius();
	}

	@Override
	protected float getHeight() {
		return 2 * getRadius();
	}

	float getRadius() {
		return 0.7f;
	}

	@Override
	public Image getImage() {
		return image;
	}

	public void jump() {
		// Replaces the whole velocity, so x speed becomes 0 and each jump gives the same vertical
		// speed however fast the body was falling.
		setLinearVelocity(0, -5.9f);
	}

	public float getPosX() {
		return getBody().m_xf.p.x;
	}

	public float getPosY() {
		return getBody().m_xf.p.y;
	}

	public void changePosistionX(float localX) {
		newXpositin = localX;
	}

	public void changePosistionY(float y) {
		newYpositin = y;
	}
}
