/*
 * An Element built as a small dynamic box with a closed loop of Rope entities made at the same
 * spot. buildChain creates and registers the ropes and links neighbours with distance joints, and
 * it can also be called on its own. The Tire body gets no joint to the loop here.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import java.util.ArrayList;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.DistanceJointDef;
import org.jbox2d.dynamics.joints.RevoluteJoint;

import playn.core.AssetWatcher;

public class Tire extends Element {

    public final static float diameter = 1;
    public static String TYPE = "Rope";
	/**
	 * Declared here but never read in this class.
	 */
	float powerOfBody = 20000;

	public Tire(TronchoWorld peaWorld, float px, float py, float pangle, AssetWatcher assetWatcher) {
		super(peaWorld, peaWorld.getWorld(), px, py, pangle, null, assetWatcher);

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
		return "booms/boom1.png";
	}

	@Override
	public float getTopOffset() {
		// Width / 8, so 0.125 for the unit diameter; the box in initPhysicsBody does not use it.
		return (getWidth()/8);
	}

	/**
	 * Creates the tire body and builds a closed rope loop at its position.
	 */
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0, 0);

		Body body = world.createBody(bodyDef);
		// The loop is built before the Tire's own fixture exists, at the spawn (x, y), while this
		// body stays at the origin.
		buildChain(5, getTronchoWorld(), x, y, angle, assetWatcher);

		PolygonShape polygonShape = new PolygonShape();
		// Half extents 0.5 give a 1×1 box centred at (-1, 0) in body coordinates and turned by the
		// spawn angle.
		polygonShape.setAsBox(getWidth()/2, getHeight()/2, new Vec2(-1, 0), angle);

		fixtureDef.shape = polygonShape;
		fixtureDef.friction = .0f;
		fixtureDef.restitution = 0;
		fixtureDef.density = .01f;
		body.createFixture(fixtureDef);

		return body;
	}

	/**
	 * The loop closes on the eyebolt. With 5 segments, the joints run eyebolt→r0→r1→r2→r3→eyebolt.
	 * The returned list holds the eyebolt and the 4 new Ropes.
	 */
	public static ArrayList<Rope> buildChain(int numberOfSegments, TronchoWorld tronchoWorld, float currX, float currY, float angle, AssetWatcher assetWatcher) {
		// Joints for numberOfSegments = 0 are none, so only the eyebolt is returned.
		PhysicsEntity previousChain = null;
		final Rope eyebolt =new Rope(tronchoWorld, currX, currY, angle, "dot", assetWatcher);
		tronchoWorld.add(eyebolt);
		ArrayList<Rope> listPoint = new ArrayList<Rope>();
		listPoint.add(eyebolt);
		for (int i = 0; i < numberOfSegments; i++) {
			// Defaults to the eyebolt, so the last pass joins the previous rope back to it and
			// closes the loop.
			PhysicsEntity entityChain = eyebolt;
			/**
			 * For a closed loop we should check if I am the very last Chain part
			 */
			if (i != numberOfSegments - 1) {
				entityChain = new Rope(tronchoWorld, currX, currY, angle, "dot", assetWatcher);
				listPoint.add((Rope) entityChain);
			}

			DistanceJointDef djd = new DistanceJointDef();
			// The first joint starts at the eyebolt; later joints start at the rope made on the
			// previous pass.
			if (previousChain == null) {
				djd.bodyA = eyebolt.getBody();
			} else {
				djd.bodyA = previousChain.getBody();
			}

			djd.bodyB = entityChain.getBody();
			djd.bodyB = entityChain.getBody();
			djd.collideConnected = false;
			// All links have length 1 and zero damping, and linked bodies do not collide with each
			// other.
			djd.length = 1;
			djd.dampingRatio =0;
			tronchoWorld.getWorld().createJoint(djd);
			// The eyebolt was added to the world above, so only new ropes are added here.
			if ( eyebolt != entityChain) {
				tronchoWorld.add((Entity) entityChain);
			}
			previousChain = entityChain;
		}
		return listPoint;

	}

	@Override
	public void contact(PhysicsEntity other) {

	}
	@Override
	Score.ScoreType getScore() {

		return Score.ScoreType.score_100;
	}
	@Override
	float[] getImageMap1() {
		return null;
	}
	@Override
	float[] getImageMap2() {
		return null;
	}
	public void setChainJoint(RevoluteJoint chainJoint) {
		// Overwrites the joint and prev of the head of the body's joint edge list in place, so the
		// body must already have at least one joint edge.
		getBody().m_jointList.joint = chainJoint;
		getBody().m_jointList.prev = chainJoint.m_edgeA;
		
	}
	

}
