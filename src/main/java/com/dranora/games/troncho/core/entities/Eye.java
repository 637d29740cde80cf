/*
 * Eye is a small dynamic circle, 1 unit across, that is built together with an Eyebubble. The
 * constructor creates the bubble at the eye's body position, joins the two with a zero-length
 * distance joint and adds the bubble to the world. setPos and setAngle move both the layer and the
 * physics body, and setLinearVelocity and setAngularVelocity act on the body saved by
 * initPhysicsBody.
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
import org.jbox2d.dynamics.joints.DistanceJointDef;

import playn.core.AssetWatcher;

public class Eye extends DynamicPhysicsEntity 
{
	public static String TYPE = "Rope";
	private static final float diameter = 1f;
	private Body body;

	public Eye(TronchoWorld gameWorld, float px, float py, float pangle,
			String type, AssetWatcher assetWatcher) {
		super(gameWorld, gameWorld.getWorld(), px, py, pangle, type, assetWatcher);
		// getBody is already usable here because the superclass constructor has built the physics
		// body.
		Eyebubble bubble = new Eyebubble(tronchoWorld, getBody().getTransform().p.x, getBody().getTransform().p.y, 0, null, assetWatcher);
		
		DistanceJointDef djd = new DistanceJointDef();
		djd.bodyA = getBody();
		djd.bodyB = bubble.getBody();
		// Joined bodies do not collide with each other; a length of 0 holds the bubble's anchor on
		// the eye's anchor.
		djd.collideConnected = false;
		djd.dampingRatio = 0;
		djd.length = 0f;
		
		tronchoWorld.getWorld().createJoint(djd);
		
		tronchoWorld.addEntity(bubble);
	}
	
	float getWidth() {
		return diameter;
	}

	float getHeight() {
		return diameter;
	}

	String getImageName() {
		return "booms/boom3.png";
	}

	public float getTopOffset() {
		// A quarter of the radius: 1 / 8 = 0.125 units.
		return getWidth() / 8;
	}

	public void initPreLoad(TronchoWorld gameWorld) {
		gameWorld.dynamicLayer.add(layer);
	}
	public void initPostLoad(TronchoWorld gameWorld) {}
	@Override
	public void setLinearVelocity(float x, float y) {
		body.setLinearVelocity(new Vec2(x, y));
	}
	@Override
	public void setAngularVelocity(float w) {
		body.setAngularVelocity(w);
	}
	@Override
	public void setPos(float x, float y) {
		super.setPos(x, y);
		// Keeps the body's current angle and changes only its position.
		getBody().setTransform(new Vec2(x,y), getBody().getAngle());
	}
	@Override
	public void setAngle(float a) {
		super.setAngle(a);
		getBody().setTransform(getBody().getPosition(), a);
	}
	
	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		// The body is created at the origin and then moved to (x, y) with the requested angle
		// after its fixture is attached.
		bodyDef.position = new Vec2(0, 0);

		Body body = world.createBody(bodyDef);
		CircleShape circleShape = new CircleShape();
		circleShape.m_radius = diameter / 2;
		fixtureDef.shape = circleShape;
		fixtureDef.density = 0.4f;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = 0.35f;
		Filter f = new Filter();
		// Under Box2D filtering, this fixture collides only with fixtures whose category includes
		// 0x0004 and whose mask includes 0x0002.
		f.categoryBits = 0x0002;
		f.maskBits = 0x0004;
		fixtureDef.filter = f;
		circleShape.m_p.set(0, 0);

		body.createFixture(fixtureDef);
		body.setLinearDamping(0.2f);
		body.setTransform(new Vec2(x, y), angle);

		this.body = body;

		return body;
	}
	
}
