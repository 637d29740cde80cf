/*
 * A tall, thin dynamic wooden post with a fixed power of 1000 and a low score. Its physics body is
 * one rectangular polygon, and once loading finishes its displayed image is swapped for one region
 * of a larger image.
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

public class WoodPool extends Element {
	public static String TYPE = "WoodPool";
	public enum ContactStage {
		none,first,second,third;
	}
	public WoodPool(TronchoWorld gameWorld, World world, float x, float y,
			float angle, AssetWatcher assetWatcher) {
		// No type string is passed. Power is set here, after the superclass constructor has
		// finished, to a fixed value rather than one derived from a type.
		super(gameWorld, world, x, y, angle, null, assetWatcher);
		maxPowerOfBody = 1000;
		powerOfBody = maxPowerOfBody;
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
		    // The top is lowered by 0.25, so the vertices span x from −0.25 to 0.25 and y from
		    // −1.75 to 2. That gives an area of 0.5 × 3.75 = 1.875 and, at density 480, a mass of
		    // 900.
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
	public void initPostLoad(TronchoWorld gameWorld) {
		super.initPostLoad(gameWorld);
		// Shows only the 67 × 412 pixel region at (225, 10) of the image named by getImageName,
		// instead of the whole image.
		layer.setImage(image.subImage(225,10,67,412));
	}

	@Override
	float getWidth() {
		return 0.5f;
	}


	@Override
	float getHeight() {
		return 4f;
	}


	@Override
	String getImageName() {
		return "elements/allwoodPool.png";
	}
	
	@Override
	public float getTopOffset() {
		return 0.25f;
	}


	
	@Override
	float[] getImageMap1() {
		return new float[] {102,4,69,411};
	}


	@Override
	float[] getImageMap2() {
		return new float[] {1,4,69,411};
	}
	
	@Override
	Score.ScoreType getScore() {
		return Score.ScoreType.score_50;
	}
}
