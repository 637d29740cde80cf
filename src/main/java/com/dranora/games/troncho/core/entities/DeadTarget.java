/*
 * Builds a small dynamic circular target. The constructor ties it with a zero-length distance
 * joint to a new Bubble placed at a random point with coordinates from 0 to 40, then adds that
 * Bubble to the world. Before loading, the target's layer joins the world's dynamic layer. update
 * passes on to the parent only for the first 80 calls. setPos and setAngle change both the
 * inherited state and the Box2D body transform.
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
import playn.core.PlayN;

public class DeadTarget extends DynamicPhysicsEntity {

	public static String TYPE = "Rope";

	private static final float diameter = 1f;
	private Body body;
	Bubble bubble;
	/**
	 * Counts the updates that still reach super.update. Once it hits zero the entity stops
	 * updating.
	 */
	int counter=80;
	public DeadTarget(TronchoWorld peaWorld, float px, float py, float pangleRadians, AssetWatcher assets) {
		super(peaWorld, peaWorld.getWorld(), px, py, pangleRadians, null, assets);
		DistanceJointDef djd = new DistanceJointDef();
		Bubble bubble = new Bubble(tronchoWorld, PlayN.random() * 40, PlayN.random() * 40,0,null, assets);

		djd.bodyA = getBody();
		// The Bubble's body is made dynamic so the joint can move it toward the target.
		bubble.getBody().setType(BodyType.DYNAMIC);
		djd.bodyB = bubble.getBody();
		djd.collideConnected = false;
	    djd.dampingRatio=0f;
	    // A length of 0 with no damping holds the two anchors together. collideConnected false
	    // keeps the two bodies from colliding with each other.
	    djd.length=0;
		tronchoWorld.getWorld().createJoint(djd);
		tronchoWorld.addEntity(bubble);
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
		return "targets/sheep-icon.png";
	}

	public float getTopOffset() {
		return getWidth() / 8.0f;
	}

	@Override
	public void initPreLoad(TronchoWorld peaWorld) {
		peaWorld.dynamicLayer.add(layer);
	}

	@Override
	public void initPostLoad(TronchoWorld world) {
	}

	@Override
	public void setLinearVelocity(float vx, float vy) {
		getBody().setLinearVelocity(new Vec2(vx, vy));
	}
	@Override
	public void setAngularVelocity(float vr) {
		getBody().setAngularVelocity(vr);
	}
	@Override
	public void setPos(float px, float py) {
		super.setPos(px,py);
		getBody().setTransform(new Vec2(px,py), getBody().getAngle());
	}
	@Override
	public void setAngle(float pangle) {
		super.setAngle(pangle);
		getBody().setTransform(getBody().getPosition(), pangle);
	}
	@Override
	public void update(float delta) {
		// Only simulate for a limited number of frames.
		if(counter>0){
			counter--;
			super.update(delta);
		}
	}
	@Override
	Body initPhysicsBody(World w, float px, float py, float pangleRadians) {
		// Define fixture.
		FixtureDef fd = new FixtureDef();

		// Define body.
		BodyDef bd = new BodyDef();
		bd.type = BodyType.DYNAMIC;
		bd.position = new Vec2(0f,0f);

		// Crate body and add to world.
		Body body = w.createBody(bd);

		// Define shape of fixture (CircleShape).
		CircleShape shape = new CircleShape();
		// The 1 unit diameter gives a radius of 0.5. With density 0.4 the mass is about 0.4 × π ×
		// 0.25 ≈ 0.31.
		shape.m_radius = 0.5f * diameter;
		fd.shape = shape;

		// Define properties of fixture.
		fd.density = 0.4f;
		fd.friction = 0.1f;
		fd.restitution = 0.35f; // Some bounce.

		Filter filter=new Filter();
		// With category 0x0002 and mask 0x0004, this fixture collides only with fixtures whose
		// category includes 0x0004 and whose mask includes 0x0002.
		filter.categoryBits=0x0002;
		filter.maskBits=0x0004;
		fd.filter=filter;
		shape.m_p.set(0, 0);
		body.createFixture(fd);

		// Linear damping of 0.2 slowly bleeds off speed, so the target comes to rest instead of
		// swinging on the joint.
		body.setLinearDamping(0.2f);
		body.setTransform(new Vec2(px, py), pangleRadians);

		return body;
	}
}
