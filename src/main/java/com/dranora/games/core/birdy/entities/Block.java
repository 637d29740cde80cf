/*
 * A square obstacle, 2 units on a side and drawn with block.png, whose physics body is a static
 * four-sided polygon placed at the given position and angle. Egg removes itself and counts a
 * strike when it touches one.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public class Block extends StaticPhysicsEntity {

   public static String TYPE = "Block";
   /**
    * Loaded once for the class, so every Block shares this image.
    */
   private static Image image = loadImage("block.png");

 public Block(BasicWorld peaWorld, World world, float x, float y, float angle) {
  super(peaWorld, world,x,y,angle);

 }

    @Override
    protected Body initPhysicsBody(World world, float x, float y, float angle) {

    FixtureDef fixtureDef = new FixtureDef();
    BodyDef bodyDef_standing = new BodyDef();
    bodyDef_standing.type = BodyType.STATIC;
    bodyDef_standing.position = new Vec2(0,0);
        // The body is created at the origin and only moved by setTransform after the fixture is
        // attached. A static body needs no density, so only friction and restitution are set.
        Body body = world.createBody(bodyDef_standing);

      // the top edge is lowered by getTopOffset()
      PolygonShape ps = new PolygonShape();
      Vec2[] v = new Vec2[4];
     // With width 2, height 2 and offset 0.25 the vertices are (-1,-0.75), (1,-0.75), (1,1) and
     // (-1,1), so the collision shape is 1.75 tall while the image drawn over it is 2 tall.
     v[0] = new Vec2(-this.getWidth()/2.0f,-this.getHeight()/2.0f+this.getTopOffset());
       v[1] = new Vec2(this.getWidth()/2.0f,-this.getHeight()/2.0f+this.getTopOffset());
       v[2] = new Vec2(this.getWidth()/2.0f,this.getHeight()/2.0f);
       v[3] = new Vec2(-this.getWidth()/2.0f, this.getHeight()/2.0f);
       ps.set(v, v.length);
       fixtureDef.shape = ps;
       fixtureDef.friction = 0.1f;
       fixtureDef.restitution=0.8f;
        body.createFixture(fixtureDef);

       body.setTransform(new Vec2(x, y),angle);
      return body;
    }


    @Override
    public float getWidth() {
        return 2.0f;
    }

    @Override
    public float getHeight() {
        return 2.0f;
    }

    public float getTopOffset() {
        return 0.25f;
    }

    @Override
    public Image getImage() {
        return image;
    }
 
}
