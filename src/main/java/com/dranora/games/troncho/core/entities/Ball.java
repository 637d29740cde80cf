/*
 * Drives the player's ball, a circle body whose behaviour each update is chosen by mode flags read
 * from TronchoController and by a Vec2 left in the body's user data. That Vec2 acts as a pending
 * request: it launches the ball, fires a shooting ball, or marks where four missiles burst, and it
 * is cleared once consumed. A guided missile, a tethered spaceship and small shooting balls are
 * spawned as other entities. Contact callbacks set state that the next update applies: freezing,
 * or an extra velocity after hitting a block. Paint runs a frame countdown that swaps textures and
 * draws mode bubbles.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoController.Effects;
import com.dranora.games.troncho.core.TronchoController.Text;
import com.dranora.games.troncho.core.TronchoWorld;

import java.util.ArrayList;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.DistanceJointDef;
import org.jbox2d.dynamics.joints.Joint;

import playn.core.AssetWatcher;
import playn.core.Image;
import playn.core.PlayN;
import playn.core.util.Callback;

public class Ball extends DynamicPhysicsEntity implements PhysicsEntity.HasContactListener {

    static final String baseImage =  "balls/plasma/plasma.";

    public static String TYPE = "Ball";

    Balltype balltype;
    private GuidedMissile guidedMissile;
    /**
     * Cooldown in updates before the launch sound may replay; it is set to 10 and counts down only
     * on updates where both velocity components are 10 or less.
     */
    int lastpaintball = 0;
    /**
     * Velocity recorded by a Block contact and written to the body on the next update, unless a
     * launch request takes precedence.
     */
    private Vec2 extraForceToAdd = null;

    /**
     * The joint and the spaceship exist together only while balloon mode is on; leaving the mode
     * removes both.
     */
    private Joint chainJoint = null;

    private SpaceShip spaceShip = null;

    /**
     * When set, it is destroyed on the first update where missile mode is off.
     */
    protected Joint jointTarget = null;
    /**
     * Updates between shots in balloon mode. It counts down from 20 to 0, and the next update
     * fires and resets it, so one small ball is fired every 21 updates.
     */
    int counterShootOnBallon = 20;

    private Vec2 guidedMissileStart = null;
    private Vec2 guidedMissileEnd = null;
    private boolean freezeState = false;
    /**
     * Set to 70 by a freeze-missile contact; each update while frozen decrements it and keeps the
     * body static.
     */
    private int freezeStateCounter = 0;

    int counterAnimate = 100;

    /**
     * Paint countdown: while it is above zero, paint skips its texture and bubble work.
     */
    int counter = 2;
    boolean showPowerBall = false;
    boolean showShooterBall = false;

    /**
     * Starting animation frame, taken as the level number modulo 20; level 23, for example, gives
     * 3. A non-numeric level string makes parseInt throw during construction.
     */
    int nextimgindex = (Integer.parseInt(TronchoController.getLevelNum())) % 20;

    ArrayList<Hand> hands = new ArrayList<Hand>();




     public Ball(TronchoWorld world, World physicsWorld, float x, float y, float angle, String type, AssetWatcher assetWatcher) {
        super( world, physicsWorld, x, y, angle, type, assetWatcher);
    }

    public Vec2 getGuidedMissileStart() {
        return guidedMissileStart;
    }

    public void setGuidedMissileStart(Vec2 p) {
        this.guidedMissileStart = p;
    }

    public Vec2 getGuidedMissileEnd() {
        return guidedMissileEnd;
    }

    public void setGuidedMissileEnd(Vec2 p) {
        this.guidedMissileEnd = p;
    }


    @Override
    public void update(float delta) {

        // The base update runs first, so every early return below still keeps the entity's own
        // update.
        super.update(delta);

        // Read once, before any branch can clear it, so every branch sees the same pending
        // request.
        Object userData = getBody().getUserData();

        // A frozen ball skips all later handling, so a pending launch waits in user data until the
        // freeze ends. The body stays static after the freeze until a launch sets it dynamic
        // again.
        if (freezeState) {
            freezeStateCounter--;
            getBody().setType(BodyType.STATIC);
            if (freezeStateCounter <=0) {
                freezeState = false;
            }
            return;
        }

        if (jointTarget != null && !TronchoController.isMissiles()) {
            tronchoWorld.getWorld().destroyJoint(jointTarget);
            jointTarget = null;
        }


        // While guiding, the first start point creates the missile 3 units above it, and each
        // later end point is appended as a waypoint. User data is dropped so the ball does not
        // launch meanwhile.
        if (TronchoController.isGuidedMissile() && (guidedMissileStart != null || guidedMissileEnd != null)) {

            if (guidedMissile == null) {
                guidedMissile = new GuidedMissile(tronchoWorld, tronchoWorld.getWorld(), guidedMissileStart.x, guidedMissileStart.y - 3, 0, "up");
                tronchoWorld.addEntity(guidedMissile);

                guidedMissileStart = null;
                TronchoController.clickButton();
            }else{
                guidedMissileStart = null;
            }
            if (guidedMissileEnd != null) {
                guidedMissile.addPosition(guidedMissileEnd);
                guidedMissileEnd = null;
                TronchoController.clickButton();
            }
            getBody().setUserData(null);
            setStop(false);
            return;
        }

        // guided mode ended: launch the missile along its recorded path
        if (!TronchoController.isGuidedMissile() && guidedMissile != null) {
            guidedMissile.start();
            guidedMissile = null;
            TronchoController.setGuidedMissile(false);
        }






        // The request position is where four missiles appear, each 3 units off it and moving
        // outward at speed 10. The mode is switched off so this happens only once per request.
        if (TronchoController.isMissiles() && userData != null) {
            Vec2 place = (Vec2) userData;

            SmallBall missile1 = new Missile(tronchoWorld,tronchoWorld.getWorld(),place.x,place.y-3,0,"up", new Vec2(0,-10));
            tronchoWorld.addEntity(missile1);
            SmallBall missile2 = new Missile(tronchoWorld,tronchoWorld.getWorld(),place.x,place.y+3,0,"down",new Vec2(0,10));
            tronchoWorld.addEntity(missile2);
            SmallBall missile3 = new Missile(tronchoWorld,tronchoWorld.getWorld(),place.x-3,place.y,0,"left",new Vec2(-10,0));
            tronchoWorld.addEntity(missile3);
            SmallBall missile4 = new Missile(tronchoWorld,tronchoWorld.getWorld(),place.x+3,place.y,0,"right",new Vec2(10,0));
            tronchoWorld.addEntity(missile4);
            TronchoController.setMissiles(false);
            getBody().setUserData(null);
            setStop(false);

            TronchoController.draw(Text.dropboomeffect, new Vec2(place.x, place.y), 15, Effects.deflate);


            return;
        }

        // The 80-unit force toward negative y is applied every update while balloon mode lasts.
        if (TronchoController.isBallonBall()) {
            if (counterShootOnBallon > 0) {
                 counterShootOnBallon--;
            }else {
                counterShootOnBallon = 20;
                SmallBall shootingBall = new SmallBall(tronchoWorld, tronchoWorld.getWorld(), getBody().getPosition().x, getBody().getPosition().y, 0, "",null);
                tronchoWorld.addEntity(shootingBall);
            }
            getBody().applyForce(new Vec2(0,-80.0f), getBody().getWorldCenter());


            // The ship is created at the ball's position and tied to it by a distance joint of
            // length 1 with no damping. collideConnected is false, so the two bodies do not
            // collide with each other.
            if (chainJoint == null ) {
                spaceShip = new SpaceShip(tronchoWorld, getBody().getTransform().p.x, getBody().getTransform().p.y, 0, null, null);

                DistanceJointDef djd = new DistanceJointDef();
                djd.bodyA = getBody();
                djd.bodyB = spaceShip.getBody();
                djd.collideConnected = false;
                djd.dampingRatio=0;
                djd.length=1;
                chainJoint = tronchoWorld.getWorld().createJoint(djd);

                tronchoWorld.addEntity(spaceShip);
            }
        } else {
            // On the update that leaves balloon mode, only the ship and joint are removed; the
            // shot counter is reset on the following update.
            if (chainJoint != null) {
                tronchoWorld.remove(spaceShip);
                tronchoWorld.getWorld().destroyJoint(chainJoint);
                spaceShip = null;
                chainJoint = null;
            }else
                counterShootOnBallon = 20;
        }




        if (userData != null && userData instanceof Vec2 ) {
            // In shooter mode the aim vector is handed to a new small ball, and the ball itself
            // does not move.
            if (TronchoController.isShooterBall()) {

                getBody().setUserData(null);

                SmallBall shootingBall = new SmallBall(tronchoWorld, tronchoWorld.getWorld(), getBody().getTransform().p.x, getBody().getTransform().p.y, 0, "",(Vec2) userData);
                tronchoWorld.addEntity(shootingBall);

                TronchoController.draw(Text.strike, new Vec2(getBody().getTransform().p.x, getBody().getTransform().p.y), 15, Effects.enflate);
                TronchoController.clickButton();
                return;
            }


            // The aim is scaled by 450 for fast balls and by 50 otherwise, so an aim of (0.1,
            // -0.2) gives (45, -90) or (5, -10). The override below also moves a tethered ship.
            getBody().setType(BodyType.DYNAMIC);
            if (balltype == Balltype.fast)
                setLinearVelocity(((Vec2) userData).x * 450.0f, ((Vec2) userData).y * 450.0f);
            else
                setLinearVelocity(((Vec2) userData).x * 50.0f, ((Vec2) userData).y * 50.0f);
            getBody().setUserData(null);
            getBody().setType(BodyType.DYNAMIC);
            setStop(false);
            TronchoController.tap();
        } else if (extraForceToAdd != null) {
            getBody().setLinearVelocity(extraForceToAdd);
            extraForceToAdd = null;
        } else if (tronchoWorld.getState() != TronchoWorld.GameState.RUNNING) {
            tronchoWorld.remove(this);
        }

        // Each axis is tested separately. Above 10 a trail sign is drawn. Above 20, with the
        // cooldown at zero, the launch sound plays if the controller's counter is positive, and
        // the cooldown restarts at 10.
        Vec2 absv = getBody().getLinearVelocity().abs();

        if (absv.x > 10 || absv.y > 10) {


            TronchoController.draw(Text.sign, getBody().getTransform().p,30,null);

            if ((absv.x > 20 || absv.y > 20) && lastpaintball<= 0) {
                PlayN.log().debug("going to play ..");
                if (TronchoController.counter>0) {
                    TronchoController.playSound("sounds/spacelaunch1",1.0f);
                    PlayN.log().debug("sounds/spacelaunch1 " + getBody().getLinearVelocity());
                }
                lastpaintball = 10;

            }
        }else {
            if (lastpaintball>0) {
                lastpaintball --;
            }

        }
    }

    /**
     * Keeps a tethered spaceship moving at the same velocity as the ball.
     */
    @Override
    public void setLinearVelocity(float x, float y) {
        super.setLinearVelocity(x,y);
        if (spaceShip != null) {
            spaceShip.setLinearVelocity(x,y);
        }
    }

    @Override
    Body initPhysicsBody(World world, float x, float y, float angle) {

        // A troncho type of "ball1" gives regular, "ballfire1" gives fire, and any other value
        // gives fast.
        balltype = TronchoController.getTronchoType().equals("ball1") ? Balltype.regular : (TronchoController.getTronchoType().equals("ballfire1")) ? Balltype.fire : Balltype.fast;

        FixtureDef fd = new FixtureDef();
        BodyDef bd = new BodyDef();
        // The body starts static and only becomes dynamic when a launch request is handled in
        // update.
        bd.type = BodyType.STATIC;
        bd.position = new Vec2(0,0);
        Body body = world.createBody(bd);


        CircleShape circleShape = new CircleShape();
        circleShape.m_radius = getRadius();
        fd.shape = circleShape;
        fd.friction = 0.1f;
        // Fast balls bounce fully elastically (restitution 1) and are about fifty times denser;
        // the others keep 35 percent of their speed on impact.
        if (this.balltype== Balltype.fast) {
                fd.restitution = 1.00f;
                fd.density = 20.4f;
        } else {
            fd.density = 0.4f;
            fd.restitution = 0.35f;
        }
        circleShape.m_p.set(0,0);
        Fixture fixture = body.createFixture(fd);
        body.setLinearDamping(0.2f);
        body.setTransform(new Vec2(x,y),angle);
        // Tags the fixture so contact code can recognise the ball.
        fixture.setUserData("BALL");
        return body;
    }

    @Override
    float getWidth() {
        return getRadius()*2.0f;
    }

    @Override
    float getHeight() {
        return getRadius()*2.0f;
    }

    /**
     * Width and height are both derived from this radius, giving 2.6.
     */
    float getRadius() {
        return 1.3f;
    }

    @Override
    public String getImageName() {
        // A troncho type of "ball1", for example, resolves to balls/ball1.png.
        return "balls/"+TronchoController.getTronchoType()+".png";
    }

    @Override
    public void contact(PhysicsEntity otherEntity) {
        if (otherEntity instanceof Rope) {
            return;
        }
        // Freezing lasts 70 updates and suppresses the rest of the contact handling.
        if (otherEntity instanceof TargetMissileFreeze) {
                    freezeState = true;
                    freezeStateCounter = 70;
                    return;
        } else if (otherEntity instanceof Ball && canPlaySound()) {

                soundStarted();
                TronchoController.playSound("sounds/cartoon040", 1.0f);
                tronchoWorld.remove(this);
        } else if (otherEntity instanceof Entity) {
            TronchoController.draw(Text.sign_touch,getBody().getTransform().p,10,null);
            // In fire-ball mode, or with the fire ball type, touched elements and blocks are
            // removed.
            if ((TronchoController.isFireBall() || balltype == Balltype.fire) && (otherEntity instanceof Element || otherEntity instanceof Block)) {
                tronchoWorld.remove((Entity)otherEntity);
            }
        }

        // m_linearVelocity is the body's own vector, so the velocity changes at once as well as
        // being stored for the next update. A velocity of (3, -4) with block force 5 becomes (8,
        // 1).
        if (otherEntity instanceof Block) {
            int blockForce = ((Block)otherEntity).getExtraForce();
            Vec2 vel = getBody().m_linearVelocity;
            vel.x = vel.x+ blockForce;
            vel.y = vel.y+ blockForce;
            extraForceToAdd = new Vec2(vel.x,vel.y);
        }

    }


    enum Balltype {
        regular,fast,fire
    }

    @Override
    public void paint(float alpha) {
        // The base paint runs first. The texture changes below are throttled by the counter.
        super.paint(alpha);


        String fireBall = "images/balls/plasma/plasma."+nextimgindex+".png";


        int maximagerange = 20;
        int maxcounter = 2;

        // Fire mode slows the frame switch to every 5 paints and limits the frame index to 1
        // through 9.
        if (TronchoController.isFireBall()) {
            maxcounter = 5;


            if (nextimgindex >9)
                nextimgindex = 1;

            fireBall = "images/balls/fire0"+nextimgindex+".png";
             maximagerange = 9;
            // Entering fire mode or shooter mode zeroes the counter, so the new look shows on the
            // next paint.
            if (!showPowerBall) {
                counter = 0;
                showPowerBall = true;
            }
        } else {
            showPowerBall = false;
        }
        // Show shooter ball
        if (TronchoController.isShooterBall()) {
            if (!showShooterBall) {
                counter = 0;
                showShooterBall = true;
            }
        } else
            showShooterBall = false;




        if (!TronchoController.isShooterBall() && !TronchoController.isShooterBall() && nextimgindex ==0) {
            nextimgindex = 1;
        }


        if (counter > 0) {
            counter--;

            return;
        }

        else {

            // Shooter and missile modes show a red or green bubble with a pop sound and then wait
            // 13 paints; freeze shows its bubble without sound.
            if (TronchoController.isShooterBall()) {
                TronchoController.draw(Text.bubble_red_large,new Vec2(getBody().getTransform().p.x,getBody().getTransform().p.y),50, Effects.enflate);
                counter =13;
                TronchoController.playSound("sounds/Pop-06",0.8f);
                return;
            } else if (TronchoController.isMissiles()) {
                TronchoController.draw(Text.bubble_green_large,new Vec2(getBody().getTransform().p.x,getBody().getTransform().p.y),50, Effects.enflate);
                counter =13;
                TronchoController.playSound("sounds/Pop-06",0.8f);
                return;
            }

            if (freezeState) {
                TronchoController.draw(Text.freezeBubble,new Vec2(getBody().getTransform().p.x,getBody().getTransform().p.y),50, Effects.enflate);
                counter =13;
                return;
            }


            // Final copies are needed for the anonymous callback. The image loads asynchronously,
            // so the counter and frame index advance only once it arrives.
            final int maxRange = maximagerange;
            final int maxcounterDelat = maxcounter;
            final String toTexture = (TronchoController.isFireBall()) ? "images/balls/ballfire1.png" :"images/balls/"+TronchoController.getTronchoType()+".png";

                  TronchoController.getImage(toTexture,new Callback<Image>() {
                      @Override
                      public void onSuccess(Image img) {

                          Ball.this.layer.setImage(img);
                          counter = maxcounterDelat;
                          // The frame index wraps to 1 after reaching the range limit.
                          if (nextimgindex < maxRange) nextimgindex++;
                          else  {
                              nextimgindex = 1;
                          }
                          counterAnimate --;
                      }



                      @Override
                      public void onFailure(Throwable cause) {
                          PlayN.log().error("can't load image", cause);
                      }
                  });

        }
    }

    @Override
    public void initPreLoad(TronchoWorld tronchoWorld) {
         super.initPreLoad(tronchoWorld);
        // Keeps the world reference used by update and contact to add and remove entities.
        this.tronchoWorld = tronchoWorld;
    }

    /**
     * Hands are only collected here; the code shown does not read the list.
     */
    public void addHand(Hand hand) {
        hands.add(hand);
    }
}
