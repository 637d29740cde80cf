/*
 * Describes a static power-up pickup whose type string is one of the codes in the Type enum. Each
 * update counts down a lifetime and removes the pickup when the count runs out. Contact with a
 * Ball removes the pickup at once and draws an inflating bubble at its position. It then grants
 * the power-up that matches the code through TronchoController and plays a sound. The same code
 * also picks the image file.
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

public class Bonous extends StaticPhysicsEntity implements PhysicsEntity.HasContactListener {

	public static String TYPE = "Bonous";

	private TronchoWorld gameWorld;
	/**
	 * Counts the remaining updates. An untouched bonus is removed on its 500th update.
	 */
	int maxLive=500;
	
	/**
	 * Maps each power-up name to the code string carried in the entity's type. contact compares
	 * codes with equals, and getImageName puts the same code in the file name, so type "3" loads
	 * bonous3.png and grants 30 time.
	 */
	public static enum Type{
		time("3"),
		steps("4"),
		fireball("6"),
		balls("10"),
		shooter("11"),
		ballon("1"),
		missile("12"),
		guidedmissile("13");
		
		public String val;
		Type(String t){
			val=t;
		}
	}
	
	public Bonous(TronchoWorld peaWorld, World w, float px, float py,float pangle, String type) {
		super(peaWorld, w, px, py, pangle, type, null);
		this.gameWorld = peaWorld;
	}

	@Override
	Body initPhysicsBody(World w, float x, float y,float pangle) {
		// Define fixture.
		FixtureDef fd = new FixtureDef();

		// Define body
		BodyDef bd = new BodyDef();
		bd.type = BodyType.STATIC;
		bd.position = new Vec2(0, 0);

		// Crate body and add to world
		Body body = w.createBody(bd);

		PolygonShape shape = new PolygonShape();
		// With the fixed 0.25 offset the corners are at x = ±2 and y runs from -1.75 to 2.
		Vec2[] vertices = new Vec2[] { new Vec2(-getWidth() / 2, -getHeight()
				/ 2 + getTopOffset()), new Vec2(getWidth() / 2,
				-getHeight() / 2 + getTopOffset()),
				new Vec2(getWidth() / 2, getHeight() / 2),
				new Vec2(-getWidth() / 2, getHeight() / 2) };
		shape.set(vertices, vertices.length);
		fd.shape = shape;
		fd.friction = 0.1f;
		fd.restitution = 0.8f;


		body.createFixture(fd);
		body.setTransform(new Vec2(x, y),pangle);

		return body;
	}

	@Override
	float getWidth() {
		return 4f;
	}

	@Override
	float getHeight() {
		return 4f;
	}

	public float getTopOffset() {
		return 0.25f;
	}

	@Override
	public String getImageName() {
		return "elements/coins/bonous"+type+".png";
	}
	@Override
	public void paint(float alpha) {
		super.paint(alpha);
	}
	@Override
	public void update(float delta) {
		super.update(delta);
		maxLive--;
		if(maxLive<=0){
			gameWorld.remove(this);
		}
	}
	@Override
	public void contact(PhysicsEntity other) {
		// Only a Ball collects the pickup. Any other entity touching it gets no response.
		if (other instanceof Ball){
			gameWorld.remove(this);
			TronchoController.draw(TronchoController.Text.bubble_green_large, new Vec2(getBody().getTransform().p.x, getBody().getTransform().p.y), 30, TronchoController.Effects.enflate);
			
			// A code with no match still removes the pickup, shows the effect and plays the sound,
			// but grants nothing.
			if(type.equals(Type.time.val)){
				TronchoController.addTime(30);
			}else if(type.equals(Type.steps.val)){
				TronchoController.addSteps(3);
			}else if(type.equals(Type.fireball.val)){
				TronchoController.setFireBall(true);
			}else if(type.equals(Type.balls.val)){
				TronchoController.addBalls(getBody().getTransform().p.x, getBody().getTransform().p.y);
			}else if(type.equals(Type.shooter.val)){
				TronchoController.setShooterBall(true);
				TronchoController.draw(TronchoController.Text.startclick, getBody().getTransform().p, 100, null);
				// Zeroing the lifetime makes the check in update fire on its next call.
				maxLive=0;
			}else if(type.equals(Type.ballon.val)){
				TronchoController.setBallonBall(true);
				maxLive=0;
			}else if(type.equals(Type.missile.val)){
				TronchoController.setMissiles(true);
				maxLive=0;
			}else if(type.equals(Type.guidedmissile.val)){
				TronchoController.setGuidedMissile(true);
				maxLive=0;
			}
			TronchoController.playSound("sounds/Fairy-squirm-01", 1.0f);
		}
	}

}
