/*
 * Builds a static wall from a comma-separated list of points: each pair of consecutive points
 * becomes a JBox2D edge fixture on one static body at the origin, and the same segments are kept
 * in polygonArr for drawing. Once the glass image arrives, buildImages tiles the segments with
 * small image layers made by addBlock, all tracked in layers. Removal takes two steps:
 * setNeedtodestroy marks the wall, paint destroys its layers and sets destroyed, and the next
 * update removes the entity from the world. clear tears down both the layers and the physics body.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoDisplay;
import com.dranora.games.troncho.core.TronchoWorld;

import java.util.ArrayList;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.util.Callback;

public class Wall extends StaticPhysicsEntity {
	public static final String TYPE = "Wall";
	public static final float[] map = { 9, 75, 780, 16 };
	public static final float[] map7 = { 9, 75, 20, 16 };
	public static final float[] map5 = { 11, 38, 765, 20 };
	public static final float[] map6 = { 4, 5, 782, 24 };
	public static final float[] map4 = { 17, 281, 30, 20 };
	public static final float[] map0 = { 17, 281, 761, 20 };
	public static final float[] map2 = { 17, 351, 766, 18 };
	public static final float[] map1 = { 11, 189, 777, 16 };
	static TronchoWorld gameWorld;

	private Body body;
	private World world;
	private boolean destroyed;
	private boolean needtodestroy = false;
	private ArrayList<Vec2[]> polygonArr;
	private ArrayList<ImageLayer> layers = new ArrayList<ImageLayer>();
	
	public Wall(TronchoWorld gameWorld,World world,
			float x, float y, float angle, String extra, 
			AssetWatcher assetWatcher) {
		// The game world goes through a static helper inside the super call because no instance
		// field can be assigned before the superclass constructor runs. addBlock reads it from
		// that static field, so the most recently constructed wall decides whose dynamicLayer
		// receives the blocks.
		super(setGameWorld(gameWorld),world,x,y,angle,extra,assetWatcher);
	}
	

	public boolean isNeedtodestroy() {
		return needtodestroy;
	}

	public void setNeedtodestroy(boolean needtodestroy) {
		this.needtodestroy = needtodestroy;
	}

	private static TronchoWorld setGameWorld(TronchoWorld gameWorld2) {
		gameWorld = gameWorld2;
		return gameWorld2;
	}
	
	@Override
    public String getImageName() {
		return "elements/glass2.png";
    }
	

	
	@Override
	public void initPreLoad(TronchoWorld gameWorld) {
		super.initPreLoad(gameWorld);
	}
	

	private void buildImages(Image image) {
        // Each call replaces the list, so only layers added after this point are destroyed by
        // paint and clear.
        layers = new ArrayList<ImageLayer>();
		for (Vec2[] arr: polygonArr) {
			
				final ImageLayer layer = PlayN.graphics().createImageLayer();
				layer.setImage(image);
				final Vec2 vec1=arr[0];
				final Vec2 vec2=arr[1];
				layers.add(layer);
				// diff points from the second point to the first, so its sign shows which end has
				// the smaller coordinate; tiling always starts at that end.
				final Vec2 diff = arr[0].sub(arr[1]);
				image.addCallback(new Callback<Image>() {

		            @Override
		            public void onSuccess(Image image) {
		            	
		                // only vertical or horizontal segments are tiled with blocks
		            	if (diff.x==0){
		            		float h =diff.abs().y;
		            		final Vec2 start ;
		            		// Example: y values 5 and 2 give diff.y = 3, so tiling starts at y = 2
		            		// and places blocks at 2, 3 and 4. A length of 2.5 also yields three
		            		// blocks, because the loop runs while i < h.
		            		if (diff.y>0)
		            			start = vec2;
		            		else
		            			start = vec1;
		            			
		            		for  (int i=0; i<h; i++) {
		            			layers.add(addBlock(image,start.x,start.y+i));
		            		}
		            	}
		            	if (diff.y==0) {
		            		float w = diff.abs().x;
		            		final Vec2 start ;
		            		if (diff.x>0)
		            			start = vec2;
		            		else
		            			start = vec1;
		            			
		            		for  (int i=0; i<w; i++) {
		            			// Horizontal rows are shifted by 0.3 in y from the segment;
		            			// vertical columns are not.
		            			layers.add(addBlock(image,start.x+i,(float) (start.y+0.3)));
		            		}
		            	}

		            	layer.setRotation(0);
		            }

		            @Override
		            public void onFailure(Throwable err) {
		                PlayN.log().error("Error loading image: " + err.getMessage());
		            }
		        });
			
		}

	}

	/**
	 * Each block is centred on (x1, y1) and scaled to cover 1.5 by 1.5 units whatever the image's
	 * pixel size. With the one-unit spacing used by buildImages, neighbouring blocks overlap by
	 * half a unit.
	 */
	protected ImageLayer addBlock(Image image, float x1,float y1) {
		ImageLayer layer = PlayN.graphics().createImageLayer();
		layer.setImage(image);
		layer.setWidth(image.width());	
		layer.setHeight(image.height());
		layer.setOrigin(image.width()/2,image.height()/2);
		layer.setScale((1.5f/image.width()),(1.5f/image.height()));
		layer.setTranslation(x1, y1);
		gameWorld.dynamicLayer.add(layer);
		return layer;
	}

	@Override
	public void paint(float alpha) {
		super.paint(alpha);
        // Paint takes the blocks off the screen and marks the wall; the next update removes it
        // from the world.
        if (needtodestroy){
        	for (ImageLayer il: layers) {
        		il.destroy();
        	}
            destroyed = true;
            return;
        }
	} 
	
	@Override
    public void update(float delta) {
		super.update(delta);
		if (destroyed)
			tronchoWorld.remove(this);
	}
	
	
	@Override
    Body initPhysicsBody(World world,
			float x, float y, float angle) {
		this.world = world;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.STATIC;
		// Because the body sits at the origin, each edge's display-converted coordinates are also
		// its world position.
		bodyDef.position = new Vec2(0f,0f);
		body = world.createBody(bodyDef);
		// type holds comma-separated coordinates, y before x for each point
		String[] arr = type.split(",");
		polygonArr = new ArrayList<Vec2[]>();
		for (int i=0; i<arr.length-2; i+=2) {
			Vec2[] polygon = {
					new Vec2(TronchoDisplay.INSTANCE.getX(Float.valueOf(arr[i+1])),TronchoDisplay.INSTANCE.getY(Float.valueOf(arr[i]))), 
					new Vec2(TronchoDisplay.INSTANCE.getX(Float.valueOf(arr[i+3])),TronchoDisplay.INSTANCE.getY(Float.valueOf(arr[i+2])))
				    };
			polygonArr.add(polygon);
			EdgeShape edgeShape = new EdgeShape();
			edgeShape.set(
					new Vec2(TronchoDisplay.INSTANCE.getX(Float.valueOf(arr[i+1])),TronchoDisplay.INSTANCE.getY(Float.valueOf(arr[i]))), 
					new Vec2(TronchoDisplay.INSTANCE.getX(Float.valueOf(arr[i+3])),TronchoDisplay.INSTANCE.getY(Float.valueOf(arr[i+2]))));
			body.createFixture(edgeShape,0.f);
		}
		
		// The block layers are built only once this image arrives, and layers stays empty until
		// then.
		TronchoController.getImage("images/elements/glass2.png",new Callback<Image>() {
			public void onSuccess(Image result) {
				// A wall cleared before its image arrived shows no blocks.
				if (!layer.destroyed()) {
					buildImages(result);
				}
			}
			public void onFailure(Throwable cause) {
				
			}	
		});

		return body;
		
	}

	@Override
	float getWidth() {
		return 0.1f;
	}

	@Override
	float getHeight() {
		return 0.1f;
	}
	
	public float getTopOffset() {
		return 0f;
	}
	
	@Override
	public void clear() {
		super.clear();
		for (ImageLayer imageLayer : layers) {
			imageLayer.destroy();
		}
		// body is set to null afterwards, so a second clear does not destroy it again.
		if (body != null) {
			world.destroyBody(body);
		}
		body = null;
	}

}
