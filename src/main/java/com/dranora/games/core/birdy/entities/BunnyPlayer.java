/*
 * The player, a round dynamic body that registers itself with the world when built. Each update it
 * turns a pending move target in newXpositin and newYpositin into one velocity, then keeps the
 * sprite upright. Touching an Egg adds a point and removes that egg.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public class BunnyPlayer extends Player implements PhysicsEntity.HasContactListener {
    public static String TYPE = "Bunny";
    private static Image image = loadImage("eggs/bunny.png");

    BodyDef bodyDef;

    public BunnyPlayer(BasicWorld peaWorld, World world, float x, float y,
            float angle) {
        super(peaWorld, world, x, y, angle);
        peaWorld.setPlayer(this);
    }

    @Override
    public void update(float delta) {

        // a non-negative newXpositin means a pending move target
        if (newXpositin >= 0) {
            // The horizontal pull is 80 percent of the gap and the vertical pull is the full gap:
            // target x 10 from x 6 gives 3.2. Resetting to -1 makes each target apply only once.
            setLinearVelocity((newXpositin - this.getBody().getPosition().x) * 0.8f,
                    newYpositin - this.getBody().getPosition().y);
            newXpositin = -1;
        }
        super.update(delta);
        // This is set after super.update, so the zero angle is what remains for the frame.
        setAngle(0);

    }

    @Override
    protected Body initPhysicsBody(World world, float x, float y, float angle) {
        FixtureDef fixtureDef = new FixtureDef();
        bodyDef = new BodyDef();
        bodyDef.type = BodyType.DYNAMIC;
        bodyDef.position = new Vec2(0.0f, 0.0f);
        Body body = world.createBody(bodyDef);
        CircleShape cs = new CircleShape();

        cs.m_radius = getRadius();

        fixtureDef.shape = cs;
        fixtureDef.density = 0.4f;
        fixtureDef.friction = 0.1f;
        fixtureDef.restitution = 0.35f;
        // Setting the center before createFixture matters because Box2D copies the shape into the
        // fixture.
        cs.m_p.set(0.0f, 0.0f);

        body.createFixture(fixtureDef);
        body.setLinearDamping(0.2f);

        body.setTransform(new Vec2(x, y), angle);
        return body;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public void contact(PhysicsEntity other) {
        if (other != null) {
            if (other instanceof Egg) {
                basicWorld.addPoint();
                basicWorld.remove((Entity) other);
            }
        }
    }

}
