/*
 * Describes a static square obstacle whose Box2D body is a four-cornered polygon with its -y edge
 * pulled inward by getTopOffset. Its size is 2 units when starttype is set and 1.1 otherwise.
 * starttype starts false and no shown code changes it. The type string chooses both the image path
 * and the extra force reported to callers, and extarctType supplies "simple" when no type was
 * given.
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
import playn.core.PlayN;

public class Block extends StaticPhysicsEntity {

	public static String TYPE = "Block";
	private boolean starttype=false;

	public Block(TronchoWorld peaWorld, World w, float px, float py,float pangle) {
		super(peaWorld, w, px, py, pangle);
	}
	public Block(TronchoWorld peaWorld, World w, float px, float py,float pangle, String ptype, AssetWatcher assets) {
		super(peaWorld,  w, px, py, pangle, ptype, assets);
	}
	
	/**
	 * getImageName calls this before building the path, so an untyped block loads the simple
	 * image.
	 */
	public void extarctType(){
		if(type==null)type="simple";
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
		// At the 1.1 size the offset is 1.1 / 8 = 0.1375, so the corners are at x = ±0.55 and y
		// runs from -0.4125 to 0.55.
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
		// The body definition starts at the origin, and the body is moved to (x, y) with its angle
		// only after the fixture is attached.
		body.setTransform(new Vec2(x, y),pangle);

		return body;
	}

	@Override
	float getWidth() {
		return starttype?2:1.1f;
	}

	@Override
	float getHeight() {
		return starttype?2:1.1f;
	}

	public float getTopOffset() {
		return getWidth() / 8.0f;
	}

	@Override
	public String getImageName() {
		extarctType();
		return "blocks/new/"+type+"_Block_48x48.png";
	}
	/**
	 * Gives 20 for "fast", -20 for "slow" and 0 for any other type.
	 */
	public int getExtraForce(){
		int extraforce=0;
		if(type.equals("fast"))extraforce=20;
		if(type.equals("slow")){
			PlayN.log().debug("slow block hit");
			extraforce=-20;
		}
		return extraforce;
	}

}
