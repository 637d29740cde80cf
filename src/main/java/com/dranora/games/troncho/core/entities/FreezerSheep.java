/*
 * FreezerSheep is a kinematic 7 by 6 target that drifts with a fixed velocity until it touches
 * something. contact either removes it with explosion effects and a sound, when hit by a Ball,
 * Missile or GuidedMissile, or stops it for good. update runs a countdown from 840 that fires a
 * TargetMissileFreeze with a sound at two fixed points. It also shows a blue bubble every 80
 * updates, and removes the sheep once its y field is at or below 0.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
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

public class FreezerSheep extends DynamicPhysicsEntity implements PhysicsEntity.HasContactListener
{
	public static String TYPE = "FreezerSheep";
	/**
	 * Counts down once per update: it reaches 10 after 830 updates and -30 after 870, so each
	 * missile fires exactly once.
	 */
	int counter = 30 * 28;
	int drawCounter = 20;
	private boolean contact;
	
	public FreezerSheep(TronchoWorld gameWorld, float px, float py, float pangle, String size, AssetWatcher assetWatcher) 
	{
		super(gameWorld, gameWorld.getWorld(), px, py, pangle, size, assetWatcher);
	}

	@Override
	public void update(float delta)
	{
		counter--;
		// y is the field set by setPos; Entity does not update it from the body.
		if(y <= 0)
		{
			tronchoWorld.remove(this);
		}
		
		
		// A kinematic body moves only by the velocity set here, so it is set again on every
		// update.
		if(!contact)
		{
			this.getBody().setLinearVelocity(new Vec2(0.2f, 1));
		}
		else
		{
			this.getBody().setLinearVelocity(new Vec2(0, 0));
		}
		
		super.update(delta);
		
		if(counter ==  -30)
		{
			tronchoWorld.addEntity(new TargetMissileFreeze(tronchoWorld, tronchoWorld.getWorld(), this.getBody().getTransform().p.x, this.getBody().getTransform().p.y, 0, "", null));
			TronchoController.playSound("sounds/button-11", 0.8f);
		}
		if(counter == 10)
		{
			tronchoWorld.addEntity(new TargetMissileFreeze(tronchoWorld, tronchoWorld.getWorld(), this.getBody().getTransform().p.x, this.getBody().getTransform().p.y, 0, "", null));
			TronchoController.playSound("sounds/button-11", 0.8f);
		}
		
		drawCounter--;
		// The first bubble appears after 20 updates and then every 80.
		if(drawCounter <= 0)
		{
			TronchoController.draw(TronchoController.Text.blueBubble, 
					this.getBody().getTransform().p, 60, TronchoController.Effects.enflate);
			drawCounter = 80;
		}
	}

	float getWidth() 
	{
		return 7;
	}

	float getHeight() 
	{
		return 6;
	}

	float getMaximumWidth() 
	{
		return TronchoDisplay.INSTANCE.getSize().x;
	}

	float getMaximumHeight() 
	{
		return 3;
	}
	
	float getVelocity() 
	{
		return 0.003f;
	}
	
	public void setPos(float x , float y)
	{
		this.x = x;
		this.y = y;
		this.layer.setTranslation(x, y);
	}
	
	String getImageName() 
	{
		return "targets/freezeattck.png";
	}
	
	public void initPreLoad(TronchoWorld gameWorld) 
	{
		gameWorld.dynamicLayer.add(layer);
	}
	
	public void initPostLoad(TronchoWorld gameWorld) {

	}
	
	@Override
	public void contact(PhysicsEntity prop) 
	{
		if(prop instanceof Ball || prop instanceof Missile || prop instanceof GuidedMissile)
		{
			tronchoWorld.remove(this);
			
			TronchoController.draw(TronchoController.Text.boom_star, this.getBody().getTransform().p, 10, TronchoController.Effects.enflate);
			TronchoController.draw(TronchoController.Text.fuck_star, this.getBody().getTransform().p, 20, TronchoController.Effects.enflate);
			TronchoController.draw(TronchoController.Text.boomEffect1, this.getBody().getTransform().p, 30, TronchoController.Effects.enflate);
			TronchoController.draw(TronchoController.Text.boomEffect2, this.getBody().getTransform().p, 40, TronchoController.Effects.enflate);
			TronchoController.playSound("sounds/bomb_battleship", 0.5F);
			
			
		}
		else
			contact = true;
		
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle)
	{
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.userData = "target";
		BodyDef bodyDef = new BodyDef();
		// Kinematic and with fixed rotation, so collisions neither push nor turn it, and a density
		// of 0 has no effect.
		bodyDef.type = BodyType.KINEMATIC;
		bodyDef.position = new Vec2(0, 0);
		bodyDef.fixedRotation = true;
		
		Body body = world.createBody(bodyDef);
		PolygonShape polygonShape = new PolygonShape();
		// The corners are centred on the body origin, giving a 7 by 6 box listed
		// counter-clockwise.
		Vec2[] polygon = new Vec2[]{
			new Vec2(-getWidth() / 2, -getHeight() / 2),
			new Vec2(getWidth() / 2, -getHeight() / 2),			
			new Vec2(getWidth() / 2, getHeight() / 2),
			new Vec2(-getWidth() / 2, getHeight() / 2)	
		};
		polygonShape.set(polygon, polygon.length);
		
		fixtureDef.shape = polygonShape;
		fixtureDef.friction = 0;
		fixtureDef.restitution = 0;
		fixtureDef.density = 0;
		
		body.createFixture(fixtureDef);
		
		body.setTransform(new Vec2(x, y), angle);
		
		return body;
	}
}
