/*
 * A falling egg: a dynamic 0.9 by 1.2 box driven straight down at a fixed speed, drawn with a
 * randomly chosen picture and paired with a FallingEggSign at its x and height 16.5. Landing on a
 * Block removes the egg and its sign and counts a strike. A catch is handled by
 * BunnyPlayer.contact, which adds a point.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import java.util.Random;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public class Egg extends DynamicPhysicsEntity implements PhysicsEntity.HasContactListener {

    static Random random = new Random();
    static Image image0 = loadImage("eggs/0.png");
    static Image image1 = loadImage("eggs/1.png");
    static Image image2 = loadImage("eggs/2.png");
    static Image image3 = loadImage("eggs/3.png");
    static Image image4 = loadImage("eggs/4.png");
    static Image image5 = loadImage("eggs/5.png");
    static Image image6 = loadImage("eggs/6.png");


    /**
     * getImage picks from this array by index, so a new picture only has to be added here.
     */
    static Image[] images = {image0, image1, image2, image3, image4, image5, image6};
    BodyDef bodyDef;
    FallingEggSign fallingEggSign;

    public Egg(BasicWorld peaWorld, World world, float x, float y, float angle) {
        super(peaWorld, world, x, y, angle);
        // The sign is made after super returns, so this field is still null while the base
        // constructor runs.
        fallingEggSign = new FallingEggSign(peaWorld, x, 16.5f, angle);
       peaWorld.add(fallingEggSign);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // This overwrites the velocity that physics produced, so the egg moves at exactly 3.6
        // along y each update, whatever gravity or bounces did.
        getBody().setLinearVelocity(new Vec2(0, 3.6f));
    }

    @Override
    protected Body initPhysicsBody(World world, float x, float y, float angle) {

        FixtureDef fixtureDef = new FixtureDef();
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DYNAMIC;
        bodyDef.position = new Vec2(0, 0);
        Body body = world.createBody(bodyDef);

        PolygonShape ps = new PolygonShape();
        Vec2[] v = new Vec2[4];
        // The vertices sit at plus or minus 0.45 across and 0.6 down, so the box matches the 0.9
        // by 1.2 sprite.
        v[0] = new Vec2(-this.getWidth() / 2.0f, -this.getHeight() / 2.0f);
        v[1] = new Vec2(this.getWidth() / 2.0f, -this.getHeight() / 2.0f);
        v[2] = new Vec2(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        v[3] = new Vec2(-this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        ps.set(v, v.length);
        fixtureDef.shape = ps;
        fixtureDef.friction = 0.1f;
        fixtureDef.restitution = 0.8f;
        body.createFixture(fixtureDef);

        body.setTransform(new Vec2(x, y), angle);
        return body;
    }

    @Override
    protected float getWidth() {
        return 0.9f;
    }

    @Override
    protected float getHeight() {
        return 1.2f;
    }

    @Override
    public Image getImage() {
        // Each call may return a different picture, so a caller that reads it every frame sees the
        // egg change image.
        return images[random.nextInt(images.length)];
    }


    @Override
    public void remove() {
        super.remove();
        fallingEggSign.remove();
    }

    @Override
    public void contact(PhysicsEntity other) {
       
        if (other instanceof Block) {
            basicWorld.remove(this);
            basicWorld.remove(fallingEggSign);
            fallingEggSign.remove();
            basicWorld.addStrike();
           
        } 
    }

}
