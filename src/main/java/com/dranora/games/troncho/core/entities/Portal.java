package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoWorld;

import java.util.HashSet;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.JointEdge;

/**
 * Sends a moving body that touches it to its paired portal, keeping the body's velocity. The
 * loader pairs portals in file order; an unpaired portal sends nothing.
 */
public class Portal extends StaticPhysicsEntity implements PhysicsEntity.HasContactListener {

	public static String TYPE = "Portal";

	public Portal other;
	/**
	 * Updates left before this portal sends again. It is set on the arrival portal, so the body
	 * that comes out there is not sent straight back.
	 */
	int wait = 0;

	public Portal(TronchoWorld tronchoWorld, World world, float x, float y, float angle) {
		super(tronchoWorld, world, x, y, angle);
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fd = new FixtureDef();
		BodyDef bd = new BodyDef();
		bd.type = BodyType.STATIC;
		bd.position = new Vec2(0, 0);
		Body body = world.createBody(bd);

		CircleShape shape = new CircleShape();
		shape.m_radius = getWidth() / 2;
		fd.shape = shape;
		// A sensor reports the touch without stopping the body.
		fd.isSensor = true;
		body.createFixture(fd);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (wait > 0) {
			wait--;
		}
	}

	@Override
	public void contact(PhysicsEntity entity) {
		if (other == null || wait > 0 || entity.getBody().getType() != BodyType.DYNAMIC) {
			return;
		}
		Vec2 shift = other.getBody().getPosition().sub(getBody().getPosition());
		move(entity.getBody(), shift, new HashSet<Body>());
		other.wait = 30;
		TronchoController.portalSound();
	}

	/**
	 * Bodies jointed to the moved one, such as a ball's eyes and hands, go along with it, so no
	 * joint is stretched across the screen. Static bodies stay.
	 */
	private void move(Body body, Vec2 shift, HashSet<Body> moved) {
		if (body.getType() == BodyType.STATIC || !moved.add(body)) {
			return;
		}
		body.setTransform(body.getPosition().add(shift), body.getAngle());
		for (JointEdge edge = body.getJointList(); edge != null; edge = edge.next) {
			move(edge.other, shift, moved);
		}
	}

	@Override
	float getWidth() {
		return 2f;
	}

	@Override
	float getHeight() {
		return 2f;
	}

	@Override
	String getImageName() {
		return "elements/bubbleblue.png";
	}

}
