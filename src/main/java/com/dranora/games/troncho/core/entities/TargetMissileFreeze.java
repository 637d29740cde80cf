/*
 * A kinematic square that homes on the active ball each update and removes itself when a Ball
 * touches it, without calling tap. Its fixture has zero friction, restitution and density. Unlike
 * TargetMissile it does not fix rotation, but the velocity set in update changes position only.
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

public class TargetMissileFreeze extends DynamicPhysicsEntity implements PhysicsEntity.HasContactListener {

	public TargetMissileFreeze(TronchoWorld peaWorld, World world, float x, float y, float angle, String type, AssetWatcher assetWatcher) {
		super(peaWorld, world, x, y, angle, type, assetWatcher);

	}

	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.userData = "target";
		BodyDef bodyDef = new BodyDef();
		// Kinematic, so density has no effect on its motion, and the body follows only the
		// velocity that update sets.
		bodyDef.type = BodyType.KINEMATIC;
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);
		PolygonShape polygonShape = new PolygonShape();
		Vec2[] polygon = {
				new Vec2(-getWidth() / 2, -getHeight() / 2), new Vec2(getWidth() / 2, -getHeight() / 2),
				new Vec2(getWidth() / 2, getHeight() / 2), new Vec2(-getWidth() / 2, getHeight() / 2)};
		polygonShape.set(polygon, polygon.length);

		fixtureDef.shape = polygonShape;
		fixtureDef.friction = 0.0f;
		fixtureDef.restitution = 0;
		fixtureDef.density = 0f;
		body.createFixture(fixtureDef);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

	@Override
	float getWidth() {
		return 2.5f;
	}

	float getHeight() {
		return 2.5f;
	}

    @Override
	String getImageName() {
		return "targets/targetfreeze.png";
	}

	@Override
	public void contact(PhysicsEntity other) {
        // Removal is the only reaction; other entity types are ignored.
        if (other instanceof Ball) {
            tronchoWorld.remove(this);
        }
    }

    @Override
	public void update(float delta) {
        // steer towards the active ball
        Vec2 posBall = tronchoWorld.getActiveBall().getBody().getTransform().p;

        // Sets velocity to 100 times the offset to the ball; for example an offset of (0.5, 0.5)
        // gives (50, 50), so the speed drops as the gap closes.
        float m_forcex = (posBall.x - getBody().getTransform().p.x) * 2;
        float m_forcey = (posBall.y - getBody().getTransform().p.y) * 2;
        getBody().setLinearVelocity(new Vec2(m_forcex * 50, 50 * m_forcey));
		super.update(delta);
	}	


}
