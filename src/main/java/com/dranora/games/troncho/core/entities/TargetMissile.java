/*
 * A kinematic box with fixed rotation that homes on the world's active ball each update. When a
 * Ball touches it, it calls TronchoController.tap and removes itself. update requires
 * tronchoWorld.getActiveBall() to return a ball with a body.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

public class TargetMissile extends DynamicPhysicsEntity implements PhysicsEntity.HasContactListener {

	public TargetMissile(TronchoWorld peaWorld, World world, float x, float y, float angle, String type, AssetWatcher assetWatcher) {
		super(peaWorld, world, x, y, angle, type, assetWatcher);

	}

	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.userData = "target";
		BodyDef bodyDef = new BodyDef();
		// Kinematic, so the body moves only by the velocity update sets, and collisions do not
		// push it.
		bodyDef.type = BodyType.KINEMATIC;
		bodyDef.position = new Vec2(0, 0);
		bodyDef.fixedRotation = true;
		Body body = world.createBody(bodyDef);
		PolygonShape polygonShape = new PolygonShape();
		Vec2[] polygon = {
				new Vec2(-getWidth() / 2, -getHeight() / 2), new Vec2(getWidth() / 2, -getHeight() / 2),
				new Vec2(getWidth() / 2, getHeight() / 2), new Vec2(-getWidth() / 2, getHeight() / 2)};
		polygonShape.set(polygon, polygon.length);

		fixtureDef.shape = polygonShape;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = .8f;
		fixtureDef.density = 0.2f;
		body.createFixture(fixtureDef);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

    @Override
    float getWidth() {
        return 3.5f;
    }

    @Override
    float getHeight() {
        return 1.5f;
    }

    @Override
	String getImageName() {
		return "targets/targetmissile.png";
	}

	@Override
	public void contact(PhysicsEntity other) {
        // Only Ball contacts count; other entities pass through without effect.
        if (other instanceof Ball) {
            TronchoController.tap();
            tronchoWorld.remove(this);
        }
    }

    @Override
	public void update(float delta) {
        // steer towards the active ball
        Vec2 posBall = tronchoWorld.getActiveBall().getBody().getTransform().p;

        // Velocity is the offset to the ball times 100 (×2, then ×50), so it slows as it closes
        // in; an offset of (2, -1) gives a velocity of (200, -100).
        float m_forcex = (posBall.x - getBody().getTransform().p.x) * 2;
        float m_forcey = (posBall.y - getBody().getTransform().p.y) * 2;
        getBody().setLinearVelocity(new Vec2(m_forcex * 50, 50 * m_forcey));
		super.update(delta);
	}


}
