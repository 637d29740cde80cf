/*
 * A dynamic square crate whose strength and artwork come from its type string, which must hold an
 * integer. getImageName parses that number through extarctType the first time it is called, then
 * builds the image path from it. initPhysicsBody gives the crate one square polygon fixture with
 * full friction and no bounce.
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

public class WoodBox extends Element {
	public static final String TYPE="WoodBox";
	float hitfactor= 0;
	public WoodBox(TronchoWorld gameWorld, World world, float x, float y,
			float angle, String type, AssetWatcher assetWatcher) {
		super(gameWorld, world, x, y, angle, type, assetWatcher);
	}


	private float getHitFactor() {
		return 2;
	}
	
	/**
	 * Example: type "3" gives hitfactor 1/3 and maxPowerOfBody 5000/3 = 1666, because that
	 * division is done on integers. A non-numeric type throws NumberFormatException, and "0"
	 * throws ArithmeticException.
	 */
	public void extarctType() {
		int n = Integer.parseInt(type);
		hitfactor = 1f/n;
		maxPowerOfBody = 5000/n;
		powerOfBody = maxPowerOfBody;
	}
	
	@Override
	Score.ScoreType getScore() {
		return Score.ScoreType.score_500;
	}
	
	@Override
		Body initPhysicsBody(World world, float x, float y, float angle) {
			FixtureDef fixtureDef = new FixtureDef();
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.DYNAMIC;
			bodyDef.position = new Vec2(0f,0f);
			Body body = world.createBody(bodyDef);
			{
			    PolygonShape polygonShape = new PolygonShape();
			    // The top edge is lowered by getTopOffset, so the vertices span x from −1.1 to 1.1
			    // and y from −1.0 to 1.1. That gives an area of 2.2 × 2.1 = 4.62 and, at density
			    // 480, a mass of about 2218.
			    Vec2 polygon[] = {
			    					new Vec2(-getWidth()/2f,-getHeight()/2f+getTopOffset()), 
			    					new Vec2(getWidth()/2f,-getHeight()/2f+getTopOffset()), 
			    					new Vec2(getWidth()/ 2f,getHeight()/ 2f), 
			    					new Vec2(-getWidth()/2f,getHeight()/2f)
			    				  };
			    polygonShape.set(polygon,
			               polygon.length);
			    fixtureDef.shape = polygonShape;
			    fixtureDef.friction = 1.0f;
				fixtureDef.restitution = 0f;
				fixtureDef.density = 480f;
			    body.createFixture(fixtureDef);
			}
			
			
			return body;
		}


	@Override
	float getWidth() {
		return 2.2f;
	}


	@Override
	float getHeight() {
		return 2.2f;
	}



	@Override
	float[] getImageMap1() {
		return null;
	}


	@Override
	float[] getImageMap2() {
		return null;
	}
	
	@Override
	public float getTopOffset() {
		return 0.1f;
	}


	@Override
	String getImageName() {
		// hitfactor stays 0 until extarctType runs, so the type is parsed only once. Example: type
		// "2" returns "elements/woodbox2.png".
		if (hitfactor==0)
			extarctType() ;
		return "elements/woodbox"+this.type+".png";
	}
}
