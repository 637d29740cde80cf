/*
 * A ship entity whose physics body is a small circle that collides with only one category of
 * fixtures, while its sprite is sized 8 by 4. It adds its own layer to the dynamic layer before
 * loading. Velocity and position changes go straight to its body, and angle changes are ignored.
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

public class SpaceShip extends DynamicPhysicsEntity{

	private static final float diameter = 1f;

	public static String TYPE = SpaceShip.class.getSimpleName();
	
	public SpaceShip(TronchoWorld tronchoWorld, float px, float py, float pangle, String type, AssetWatcher assetWatcher) {
		super(tronchoWorld, tronchoWorld.getWorld(), px, py, pangle, type, assetWatcher);
	}


	float getWidth() {
		return 8;
	}

	float getHeight() {
		return 4;
	}

	@Override
	String getImageName() {
		return "elements/coins/bonous1.png";
	}

	public float getTopOffset() {
		// With a width of 8 this is 1.
		return getWidth() / 8f;

	}

	@Override
	public void initPreLoad(TronchoWorld w) {
		w.dynamicLayer.add(layer);
	}

	@Override
	public void initPostLoad(TronchoWorld w) {
	}

	@Override
	public void setLinearVelocity(float x, float y) {
		this.getBody().setLinearVelocity(new Vec2(x,y));
	}

	@Override
	public void setAngularVelocity(float w) {
		this.getBody().setAngularVelocity(w);
	}
	
	@Override
	public void setPos(float x, float y) {
		super.setPos(x, y);
		// Moves the body as well as the entity, keeping the body's current angle so the two stay
		// in step.
		getBody().setTransform(new Vec2(x, y), getBody().getAngle());
	}


	@Override
	public void setAngle(float a) {
		// do nothing
	}

	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);
		{
			CircleShape circleShape = new CircleShape();
			// Radius 0.5, much smaller than the 8 by 4 sprite.
			circleShape.m_radius = diameter / 2;
			fixtureDef.shape = circleShape;
			fixtureDef.density = 0.4f;
			fixtureDef.friction = 0.1f;
			fixtureDef.restitution = 0.35f;
			Filter filter = new Filter();
			// Box2D collides two fixtures only when each one's category bits match the other's
			// mask, so this body hits only fixtures in category 4 whose mask includes 2.
			filter.categoryBits = 2;
			filter.maskBits = 4; 
			fixtureDef.filter = filter;
			circleShape.m_p.set(0, 0);
			body.createFixture(fixtureDef);
			body.setLinearDamping(0.2f);
			body.setTransform(new Vec2(x, y), angle);
		}
		return body;
	}


}
