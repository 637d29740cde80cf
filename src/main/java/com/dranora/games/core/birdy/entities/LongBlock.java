/*
 * Scrolling static pipe obstacle with a box-shaped physics body, whose height is picked again at
 * random each time it wraps back to the right. Vertical offsets live in a static map keyed by x
 * and shared by every instance, so blocks at the same x read and write one shared offset. Each
 * pass through the scoring window adds one point to the world.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import java.util.HashMap;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public class LongBlock extends StaticPhysicsEntity {
	public static String TYPE = "LongBlock";
	/**
	 * Shared across all LongBlocks. After a wrap every block sits at x 32 (30 + width 2), so all
	 * wrapped blocks use that one key.
	 */
	final static HashMap<Float, Float> mapkeys = new HashMap<Float, Float>();
	private static Image image = Entity.loadImage("pipe.png");
	boolean pointadded = false;
	private float originaly;
	
	
	public LongBlock(BasicWorld peaWorld,World world, float x, float y,float angle) {
		super(peaWorld,world, x, y,angle);
		originaly = y;
		final float delta = (float) (Math.random() * 2.5);
		mapkeys.put(x,delta);
	}

	@Override
	protected Body initPhysicsBody(World world, float x, float y,float angle){
		final FixtureDef fixtureDef = new FixtureDef();
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.STATIC;
		bodyDef.position=new Vec2(0, 0);
		
		final Body body = world.createBody(bodyDef);
		final PolygonShape shape = new PolygonShape();
		// Rectangle 2 wide, running from -6.25 to 6.5 vertically: getTopOffset pulls the top edge
		// in by 0.25.
		final Vec2[] vertices = { new Vec2(-getWidth()/2, -getHeight()/2+getTopOffset()), new Vec2(getWidth()/2, -getHeight()/2+getTopOffset()), new Vec2(getWidth()/2, getHeight()/2), new Vec2(-getWidth()/2, getHeight()/2), };
		shape.set(vertices, vertices.length);
		fixtureDef.shape = shape;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = 0.8f;
		body.createFixture(fixtureDef);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// pointadded limits this to one point per pass; calculateY clears it on wrap.
		if (x>0&&x<=11&&!pointadded) {
			basicWorld.addPoint();
			pointadded=true;
		}
	}
	
	@Override
	protected void calculateY() {
		// The block at 17 reads the offset at this x, then replaces it with a new one in [0, 4.5),
		// so an entry must already be there. Example: a stored 1.2 gives y 15.8.
		if (originaly==17) {
			y = originaly - mapkeys.get(new Float(x));
			final float delta = (float) (Math.random() * 4.5);
			mapkeys.put(x,delta);
		}
		else {
			// Other blocks create an offset only if none exists, so they take whatever the block
			// at 17 left there.
			if(!mapkeys.containsKey(new Float(x))){
				final float delta = (float) (Math.random() * 4.5);
				mapkeys.put(x,delta);
			}
			y = originaly - mapkeys.get(x);
		}
		
		pointadded = false;
	}

	@Override
	public float getWidth() {
		return 2f;
	}
	@Override
	public float getHeight() {
		return 13f;
	}
	public float getTopOffset() {
		return 0.25f;
	}
	
	@Override
	public Image getImage() {
		return image;
	}
}
