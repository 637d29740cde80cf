/*
 * Runs an enemy ship: a kinematic 7 by 6 box that drifts left at 1 unit per second until it
 * touches something, then stops. A counter, starting at 1000 and decremented each update, sets
 * when it fires: a TargetMissile is spawned at counter 10 and again at counter -10. Paint swaps
 * the ship's image at those same counter values to show the missiles being used up. Contact with a
 * Ball, Missile or GuidedMissile removes the ship with explosion effects; any other contact halts
 * it for good.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoController.Effects;
import com.dranora.games.troncho.core.TronchoController.Text;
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
import playn.core.Image;
import playn.core.PlayN;
import playn.core.util.Callback;

public class BattleShip extends DynamicPhysicsEntity implements PhysicsEntity.HasContactListener {

    public static String TYPE = "BattleShip";

    private boolean contact;

    /**
     * Counting from 1000, the first missile fires on update 990 and the second on update 1010.
     */
    int counter = 1000;

    /**
     * A blue bubble is drawn first after 100 updates and then every 90.
     */
    private int drawCounter = 100;

    public BattleShip(TronchoWorld gameWorld, float x, float y, float angle, String type,AssetWatcher assetWatcher) {
        super(gameWorld, gameWorld.getWorld(), x, y, angle,type, assetWatcher);


    }

    public void update(float dt) {
        counter--;

        // Removal is requested once x reaches the left edge, but the rest of this update still
        // runs.
        if (x <= 0) { // left the screen
            tronchoWorld.remove(this);
        }

        // A kinematic body moves only at the velocity set here, so it drifts left until any
        // non-weapon contact sets this flag, and then it stays still.
        if (!contact) {
            getBody().setLinearVelocity(new Vec2(-1,0));
        } else {
            getBody().setLinearVelocity(new Vec2(0,0));
        }

        super.update(dt);

        if (counter == -10) {
            tronchoWorld.addEntity(new TargetMissile(tronchoWorld,tronchoWorld.getWorld(),getBody().getTransform().p.x,getBody().getTransform().p.y,0,"",null));
            TronchoController.playSound("sounds/button-11",0.8f);
        }
        if (counter == 10) {
            tronchoWorld.addEntity(new TargetMissile(tronchoWorld,tronchoWorld.getWorld(),getBody().getTransform().p.x,getBody().getTransform().p.y,0,"", null));
            TronchoController.playSound("sounds/button-11",0.8f);
        }


        drawCounter--;

        if (drawCounter<=0) {
            TronchoController.draw(Text.blueBubble, getBody().getTransform().p,60, Effects.enflate);
            drawCounter = 90;
        }

    }

    @Override
    float getWidth() {
        return 7;
    }

    @Override
    float getHeight() {
        return 6;
    }

    float getMaximumWidth() {
        return TronchoDisplay.INSTANCE.getSize().x;
    }

    float getMaximumHeight() {
        return 3;
    }

    float getVelocity() {
        return 0.003f;
    }

    @Override
    public void setPos(float x, float y) {
        this.x = x;
        this.y = y;
        layer.setTranslation(x,y);
    }

    @Override
    String getImageName() {
        return "targets/attck2missiles.png";
    }


    /**
     * The layer joins the dynamic layer before loading.
     */
    public void initPreLoad(TronchoWorld gameWorld) {
        gameWorld.dynamicLayer.add(layer);
    }

    public void initPostLoad(TronchoWorld gameWorld) {
    }

    @Override
    public void contact(PhysicsEntity otherEntity) {
          // Being hit by the ball or by either missile type destroys the ship with four staggered
          // effects and a sound.
          if (otherEntity instanceof Ball || otherEntity instanceof Missile || otherEntity instanceof GuidedMissile) {
              tronchoWorld.remove(this);
              TronchoController.draw(Text.boom_star, getBody().getTransform().p,10, Effects.enflate);
              TronchoController.draw(Text.crazy_star, getBody().getTransform().p,20, Effects.enflate);
              TronchoController.draw(Text.boomEffect3, getBody().getTransform().p,30, Effects.enflate);
              TronchoController.draw(Text.boomEffect1, getBody().getTransform().p,40, Effects.enflate);
              TronchoController.playSound("sounds/bomb_battleship",0.8f);
          } else
            contact = true;
    }

    @Override
    Body initPhysicsBody(World world, float x, float y, float angle) {
          FixtureDef fd = new FixtureDef();

          fd.userData = "target";
          BodyDef bd = new BodyDef();
          // Kinematic bodies ignore forces and collisions, so only the velocity set in update
          // moves the ship, and a density of 0 has no effect.
          bd.type = BodyType.KINEMATIC;
          bd.position = new Vec2(0,0);
          bd.fixedRotation = true;
          Body body = world.createBody(bd);

        PolygonShape dynamicBox = new PolygonShape();
        // The corners are centred on the body, giving ±3.5 by ±3 for a 7 by 6 box.
        final Vec2[] data = new Vec2[]{
                new Vec2(-getWidth() / 2, -getHeight() / 2),
                new Vec2(getWidth() / 2, -getHeight() / 2),
                new Vec2(getWidth() / 2, getHeight() / 2),
                new Vec2(-getWidth() / 2, getHeight() / 2)};
        dynamicBox.set(data, data.length);
        fd.shape = dynamicBox;
        fd.friction = 0.0f;
        fd.restitution = 0.0f;
        fd.density = 0.0f;

        body.createFixture(fd);

        body.setTransform(new Vec2(x,y),angle);

        return body;
    }

    @Override
    public void paint(float alpha) {
                 // While the counter is between 10 and 0 the one-missile image is shown, and
                 // between -10 and -20 the empty one. The last image set remains after that.
                 if (counter<=10 && counter >=0) {
                     repalaceImage("targets/attck1missiles.png");
                 } else if (counter<= -10 && counter >= -20) {
                     repalaceImage("targets/attck0missiles.png");
                 }
               super.paint(alpha);
    }

    private void repalaceImage(String img) {

        // The path is prefixed with images/; once the load completes, both the image field and the
        // layer use the new image, and failures are only logged.
        TronchoController.getImage("images/" + img,new Callback<Image>() {

            @Override
            public void onSuccess(Image img) {
                image = img;
                layer.setImage(image);
            }

            @Override
            public void onFailure(Throwable err) {
                PlayN.log().error("Error loading image: " + err.getMessage());
            }
        });

    }
}
