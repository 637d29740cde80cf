/*
 * A wide, thin sensor bar whose update sweeps its x position forward at a constant rate while
 * pinning y to 0. On contact it spins any Target at that same rate. Its sensor fixture reports
 * overlaps without pushing anything.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoDisplay;
import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

public class ScannerBeam extends DynamicPhysicsEntity {

	public ScannerBeam(TronchoWorld w, float x, float y, float a, String type, AssetWatcher assets) {
		// The given position and angle are dropped; the beam always starts at the origin with no
		// rotation.
		super(w, w.getWorld(), 0F, 0F, 0F, type, assets);
	}

	@Override
	public void update(float delta) {
		// Advances 1.003 units per unit of delta, e.g. 1.003 for a delta of 1; super.update is not
		// called, so this and the y reset are all update does.
		x += getVelocity()*delta;
		y = 0F;
	}

	float getMaximumWidth() {
		return TronchoDisplay.INSTANCE.getSize().x;
	}

	float getVelocity() {
		return 1.003f;
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);
		{
			PolygonShape polygonShape = new PolygonShape();
			Vec2[] points = new Vec2[] { new Vec2(-getWidth() / 2, -getHeight() / 2),
					new Vec2(getWidth() / 2, -getHeight() / 2), new Vec2(getWidth() / 2, getHeight() / 2),
					new Vec2(-getWidth() / 2, getHeight() / 2) };
			polygonShape.set(points, points.length);
			fixtureDef.shape = polygonShape;
			fixtureDef.friction = 1F;
			fixtureDef.restitution = 0F;
			fixtureDef.density = 480;
			fixtureDef.isSensor = true;
			body.createFixture(fixtureDef);
		}
		return body;
	}

	@Override
	float getWidth() {
		return 50F;
	}

	@Override
	float getHeight() {
		return 1F;
	}

	@Override
	String getImageName() {
		return "elements/lazerbean.png";
	}

	public void contact(PhysicsEntity entity) {
		if (entity instanceof Target) {
			// The spin rate equals the beam's sweep velocity.
			entity.getBody().setAngularVelocity(getVelocity());
		}
	}

}
