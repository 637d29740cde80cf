/*
 * A rope segment whose dynamic box body is narrow unless its type is "center", and whose sprite
 * stretches vertically to follow an attached distance joint. initPostLoad shrinks the "center"
 * sprite and records the base vertical scale. paint then multiplies that scale by the joint's
 * current length over JOINT_DISTANCE. Joints are handed in from outside through setJoint and
 * setChainJoint.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.DistanceJoint;
import org.jbox2d.dynamics.joints.RevoluteJoint;

import playn.core.AssetWatcher;

public class Rope extends Element {

	public static final float diameter = 1F;

	// We support rope as public class with different JSON TYPE
	public static String TYPE = Rope.class.getSimpleName();
	private float originalScale;
	float powerOfBody = 20000;

	DistanceJoint joint = null;
	public static final float JOINT_DISTANCE = 4;

	public Rope(TronchoWorld tronchoWorld, float px, float py, float pangle, String type, AssetWatcher assetWatcher) {
		super(tronchoWorld, tronchoWorld.getWorld(), px, py, pangle, type, assetWatcher);
	}

	@Override
	float getWidth() {
		// "center" segments are diameter (1) wide, all others 0.4; every segment is 3 tall.
		return "center".equals(type) ? diameter : 0.4F;
	}

	@Override
	float getHeight() {
		return 3;
	}

	@Override
	String getImageName() {
		return "test.png";
	}

	public float getTopOffset() {
		// An eighth of the width: 0.125 for "center", 0.05 for other segments.
		return getWidth() / 8F;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void paint(float alpha) {
		super.paint(alpha);
		if (joint != null) {
			// A joint stretched to 6 gives ratio 1.5, so the sprite is drawn 1.5 times its base
			// height; at length 4 it keeps its base scale.
			float ratio = (joint.getLength() / JOINT_DISTANCE);
			layer.setScaleY(originalScale * ratio);
		}

	}

	/**
	 * Builds a light, frictionless dynamic circle of radius diameter at the origin, unlike the
	 * heavy box built below.
	 */
	Body initPhysicsBody1(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);
		{
			CircleShape circleShape = new CircleShape();
			circleShape.m_radius = diameter;
			fixtureDef.shape = circleShape;
			fixtureDef.friction = 0.0f;
			fixtureDef.restitution = 0F;
			fixtureDef.density = 0.01f;
			body.createFixture(fixtureDef);
		}
		return body;
	}

	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);
		{
			PolygonShape polygonShape = new PolygonShape();
			// The top edge is lowered by getTopOffset, so a 0.4-wide segment spans y from -1.45 to
			// 1.5 instead of -1.5 to 1.5.
			Vec2[] points = new Vec2[] { new Vec2(-getWidth() / 2, -getHeight() / 2 + getTopOffset()),
					new Vec2(getWidth() / 2, -getHeight() / 2 + getTopOffset()),
					new Vec2(getWidth() / 2, getHeight() / 2),
					new Vec2(-getWidth() / 2, getHeight() / 2) };
			polygonShape.set(points, points.length);
			fixtureDef.shape = polygonShape;
			fixtureDef.friction = 1F;
			fixtureDef.restitution = 0F;
			fixtureDef.density = 480;
			body.createFixture(fixtureDef);
		}
		return body;
	}

	@Override
	public void contact(PhysicsEntity entity) {
	}

	@Override
	public void initPostLoad(TronchoWorld tronchoWorld) {
		super.initPostLoad(tronchoWorld);
		if ("center".equals(type)) {
			layer.setScale((float) 0.012).transform();
		}
		// Read after the "center" rescale, so paint's stretch multiplies the already reduced
		// scale.
		this.originalScale = layer.scaleY();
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
		// Writes into the body's first joint edge directly; the body must already have a joint, or
		// m_jointList is null and this throws.
		getBody().m_jointList.joint = chainJoint;
		getBody().m_jointList.prev = chainJoint.m_edgeA;
	}

	public void setJoint(DistanceJoint djd) {
		this.joint = djd;
	}
}
