/*
 * Builds a missile that waits in place and counts down on screen. Once started, a zero-length
 * distance joint pulls it through a route of Pointers, in the order addPosition added them.
 * addPosition queues the points. start() lets update attach the first joint and switch the body to
 * dynamic. Each contact with a Pointer drops that pointer and joins the next, and after the last
 * one the missile removes itself. Contacts flag walls for destruction and remove other entities
 * except balls and portals.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoWorld;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.DistanceJointDef;
import org.jbox2d.dynamics.joints.Joint;

public class GuidedMissile extends SmallBall implements PhysicsEntity.HasContactListener {

	private Pointer pointer;

	private ArrayList<Pointer> positions = new ArrayList<Pointer>();

	/**
	 * Counts down once per update from 15: num3 is drawn at construction, num2 at 5 and num1 at 0,
	 * after which it keeps going negative.
	 */
	int counter = 15;
	/**
	 * Index into positions of the next pointer to join; only createPointerJoint advances it.
	 */
	int nextindex = 0;
	private boolean start = false;
	private Joint pointerJoint = null;

	public GuidedMissile(TronchoWorld tronchoWorld, World world, float x, float y, float angle, String type) {
		super(tronchoWorld, world, x, y, angle, type, new Vec2(0, 0));
		getBody().setType(BodyType.STATIC);
		TronchoController.draw(TronchoController.Text.num3, getBody().getPosition(), 5, TronchoController.Effects.enflate);
		// Lives twice as long as the 200-update default from SmallBall.
		timeLeft = 400;
	}

	public void addPosition(Vec2 pos) {
		Pointer p = new Pointer(tronchoWorld, tronchoWorld.getWorld(), pos.x, pos.y, 30);
		tronchoWorld.addEntity(p);
		positions.add(p);
	}

	@Override
	float getWidth() {
		return 2.5F;
	}

	@Override
	float getHeight() {
		return 2.5F;
	}

	protected float getDensity() {
		return 5F;
	}

	@Override
	String getImageName() {
		return "elements/coins/bonous13.png";
	}

	@Override
	public void setAngle(float a) {
		super.setAngle(0F);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		counter--;
		if (counter == 0) {
			TronchoController.draw(TronchoController.Text.num1, getBody().getPosition(), 10, TronchoController.Effects.enflate);
		} else {
			if (counter == 5) {
				TronchoController.draw(TronchoController.Text.num2, getBody().getPosition(), 10, TronchoController.Effects.enflate);
			}
			// The start check is skipped only on the update where counter hits 0, so a started
			// missile joins its first pointer on the next update it reaches this branch.
			if (start && pointerJoint == null) {
				createPointerJoint();
				getBody().setType(BodyType.DYNAMIC);
			} else if (start && pointerJoint != null) {
				Vec2 dist = getBody().getPosition().sub(pointer.getBody().getPosition());
				// Sitting exactly on the current pointer also advances the missile to the next
				// one.
				if (dist.x == 0 && dist.y == 0) {
					createPointerJoint();
				}
			}
		}
	}

	public void contact(PhysicsEntity entity) {
		// Reaching a pointer removes it and joins the missile to the next one; the last one
		// removes the missile too.
		if (entity instanceof Pointer) {
			// Read before createPointerJoint bumps nextindex: with three positions, reaching the
			// third pointer finds nextindex already 3, so the missile is removed.
			boolean last = nextindex >= positions.size();
			createPointerJoint();
			if (last) {
				tronchoWorld.remove(this);
			}
		} else {
			if (entity instanceof Wall) {
				Wall wall = (Wall) entity;
				wall.setNeedtodestroy(true);
			} else if (entity instanceof Entity) {
				if (!(entity instanceof Ball) && !(entity instanceof Portal)) {
					tronchoWorld.remove((Entity) entity);
					TronchoController.draw(TronchoController.Text.boomEffect3, getBody().getPosition(), 20, TronchoController.Effects.enflate);
					TronchoController.draw(TronchoController.Text.boomEffect2, getBody().getPosition(), 30, null);
					
				}
			}
		}
		TronchoController.draw(TronchoController.Text.boomEffect, getBody().getPosition(), 30, null);
	}

	/**
	 * Detaches from and removes the current pointer, then joins the next one if any remain; when
	 * none remain it only detaches.
	 */
	private void createPointerJoint() {
		if (pointerJoint != null) {
			tronchoWorld.getWorld().destroyJoint(pointerJoint);
			tronchoWorld.remove(pointer);
		}
		if (nextindex < positions.size()) {
			pointer = positions.get(nextindex);
			DistanceJointDef joint = new DistanceJointDef();
			joint.bodyA = getBody();
			joint.bodyB = pointer.getBody();
			// Lets the missile still touch its joined pointer, which is what fires contact and
			// moves it along the route.
			joint.collideConnected = true;
			joint.dampingRatio = 0;
			joint.length = 0;
			pointerJoint = tronchoWorld.getWorld().createJoint(joint);
			nextindex++;
		}
	}

	public void start() {
		start = true;
	}

}
