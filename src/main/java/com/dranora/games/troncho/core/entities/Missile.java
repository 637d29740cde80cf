/*
 * A missile that sits static through a 15-update countdown, then launches as a dynamic body and is
 * held at a fixed velocity. Contacts flag walls for destruction and remove other entities except
 * balls and portals. Every contact draws a boom effect.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;

public class Missile extends SmallBall implements PhysicsEntity.HasContactListener {

	int counter = 15;
	private Vec2 speedBoom;
	private Vec2 center;
	
	public Missile(TronchoWorld tronchoWorld, World world, float x, float y, float angle, String type, Vec2 speed) {
		super(tronchoWorld, world, x, y, angle, type, speed);
		speedBoom = speed;
		center = new Vec2(x, y);
		getBody().setType(BodyType.STATIC);
		TronchoController.draw(TronchoController.Text.num3, getBody().getPosition(), 5, TronchoController.Effects.enflate);
	}

	@Override
	float getWidth() {
		// Vertical types ("up", "down") are 2.5 wide by 4.5 tall, other types the reverse.
		return "up".equals(type) || "down".equals(type) ? 2.5F : 4.5F;
	}

	@Override
	float getHeight() {
		return "up".equals(type) || "down".equals(type) ? 4.5F : 2.5F;
	}

	protected float getDensity() {
		return 5F;
	}

	@Override
	String getImageName() {
		return "elements/boom" + type + ".png";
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
			// Becomes dynamic only now, so the constructor's static setting keeps it in place
			// through the countdown.
			getBody().setType(BodyType.DYNAMIC);
			getBody().setLinearVelocity(getSpeedBoom(delta));
		} else if (counter == 5) {
			TronchoController.draw(TronchoController.Text.num2, getBody().getPosition(), 10, TronchoController.Effects.enflate);
		}
		if(counter <= 0){
			
			// Reapplied on every update from launch on, so collisions and damping are undone each
			// step; this is the speed as given, not the tenfold value SmallBall uses.
			getBody().setLinearVelocity(getSpeedBoom(delta));
		}
	}

	private Vec2 getSpeedBoom(float delta) {
		
		return speedBoom;
	}

	public void contact(PhysicsEntity entity) {
		// Portal is excluded in both branches, so a portal is never flagged or removed.
		if (entity instanceof Wall && !(entity instanceof Portal)) {
			Wall wall = (Wall) entity;
			wall.setNeedtodestroy(true);
		} else if (entity instanceof Entity) {
			if (!(entity instanceof Ball) && !(entity instanceof Portal)) {
				tronchoWorld.remove((Entity) entity);
			}
		}
		TronchoController.draw(TronchoController.Text.boomEffect, getBody().getPosition(), 30, null);
	}

}
