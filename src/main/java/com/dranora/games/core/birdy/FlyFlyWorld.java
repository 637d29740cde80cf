/*
 * Defines the bird game's physics world on top of BasicWorld. It counts score in half steps, so
 * two addPoint calls equal one shown point, and getPoints halves the count. Each shown point
 * spawns digit, bubble and sometimes star effects near the player, and scroll speed rises with the
 * score. A contact stops the round: it sets the stop flag, which zeroes velocity and freezes the
 * count, adds an explosion, and tells the colliding entities.
 */
package com.dranora.games.core.birdy;

import com.dranora.games.core.BasicGamePage;
import com.dranora.games.core.BasicWorld;
import com.dranora.games.core.birdy.entities.Boom2Effect;
import com.dranora.games.core.birdy.entities.Bubble;
import com.dranora.games.core.birdy.entities.Bubble2;
import com.dranora.games.core.birdy.entities.Bubble4;
import com.dranora.games.core.birdy.entities.Bubble5;
import com.dranora.games.core.birdy.entities.Num0Effect;
import com.dranora.games.core.birdy.entities.Num1Effect;
import com.dranora.games.core.birdy.entities.Num2Effect;
import com.dranora.games.core.birdy.entities.Num3Effect;
import com.dranora.games.core.birdy.entities.Num4Effect;
import com.dranora.games.core.birdy.entities.Num5Effect;
import com.dranora.games.core.birdy.entities.Num6Effect;
import com.dranora.games.core.birdy.entities.Num7Effect;
import com.dranora.games.core.birdy.entities.Num8Effect;
import com.dranora.games.core.birdy.entities.Num9Effect;
import com.dranora.games.core.birdy.entities.PhysicsEntity;
import com.dranora.games.core.birdy.entities.RandomEffect;
import com.dranora.games.core.birdy.entities.StarBlueEffect;
import com.dranora.games.core.birdy.entities.StarRedEffect;
import com.dranora.games.core.birdy.entities.StarWhiteEffect;

import java.util.Random;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.contacts.Contact;

import playn.core.GroupLayer;
import playn.core.Pointer;

public class FlyFlyWorld extends BasicWorld {

    public FlyFlyWorld(GroupLayer scaledLayer) {
        super(scaledLayer);
    }

    @Override
    protected Vec2 getGravity() {
        // Gravity acts only along positive y.
        return new Vec2(0.0f, 15f);
    }

    @Override
    public float getVelocity() {
        // Speed is zero until the page's static start flag is set and while the world is stopped.
        if (BasicGamePage.start && !isStop()) {
            // The tiers use strict bounds on the shown score, so raw 40 gives 20, giving 0.0085,
            // while exactly 35 shown still gives 0.010.
            if (points / 2 > 35) {
                return 0.011f;
            } else if (points / 2 > 25) {
                return 0.010f;
            } else if (points / 2 > 15) {
                return 0.0085f;
            } else if (points / 2 > 3) {
                return 0.0075f;
            }
            return 0.0065f;
        } else {
            return 0f;
        }
    }

    @Override
    public void addPoint(){
        // Only the increment depends on isStop; the effect spawning below runs either way.
        if (!isStop()) {
            points++;
        }
        System.out.println(points / 2);
        // Effects are spawned only on even raw counts above zero, meaning once per shown point.
        if (points > 0 && points % 2 == 0) {
            int realpoints = points / 2;
            int yposdelta = 5;
            // Digits are drawn 5 units above or below the player, alternating as the shown score
            // changes parity.
            if (realpoints % 2 == 0) {
                yposdelta = -5;
            }
            // Each decimal digit of the shown score becomes its matching digit effect. For raw 24,
            // the shown score is 12, so "1" is drawn at x+3 and "2" at x+4.5, both at y-5.
            char[] chars = (points / 2 + "").toCharArray();
            float delta =  -3.0f;
            for (int i = 0; i < chars.length; i++) {
                System.out.println("Character.getNumericValue(chars[i])=" + Character.getNumericValue(chars[i]));
                if (Character.getNumericValue(chars[i]) == 0) effects.add(new Num0Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 1) effects.add(new Num1Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 2) effects.add(new Num2Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 3) effects.add(new Num3Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 4) effects.add(new Num4Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 5) effects.add(new Num5Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 6) effects.add(new Num6Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 7) effects.add(new Num7Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 8) effects.add(new Num8Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                if (Character.getNumericValue(chars[i]) == 9) effects.add(new Num9Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
                // Subtracting a falling delta moves each later digit 1.5 units further right.
                delta-=1.5f;
            }
            // points % 1 is always 0, so a RandomEffect is added on every shown point.
            if (points % 1 == 0){
                effects.add(new RandomEffect(this, player.getPosX(),player.getPosY(), 0));
            }if (points % 3 == 0){
                effects.add(new Bubble(this, player.getPosX(),player.getPosY(), 0));
            }else if (points % 5 == 0){
                effects.add(new Bubble2(this, player.getPosX(),player.getPosY(), 0));
            }else if (points % 4 == 0){
                effects.add(new Bubble4(this, player.getPosX(),player.getPosY(), 0));
            }else{
                effects.add(new Bubble5(this, player.getPosX(),player.getPosY(), 0));
            }
            // Stars are added every tenth shown point, just left of the player.
            if (points/2 % 10 == 0){
                Random rand = new Random();
                // nextInt(10) > 8 holds only for 9, a 1-in-10 chance to lead with a blue star.
                // Each > 3 check adds its extra star with a 6-in-10 chance.
                if (rand.nextInt(10) > 8) {
                    effects.add(new StarBlueEffect(this, player.getPosX()-0.7f, player.getPosY(), 0));
                    if (rand.nextInt(10) >3 ) {
                        effects.add(new StarWhiteEffect(this, player.getPosX() - 0.7f, player.getPosY(), 0));
                    }
                    if (rand.nextInt(10) >3 ) effects.add(new StarRedEffect(this, player.getPosX()-0.7f, player.getPosY(), 0));
                }else{
                    effects.add(new StarRedEffect(this, player.getPosX()-0.7f, player.getPosY(), 0));
                   if (rand.nextInt(10) >3 ) effects.add(new StarBlueEffect(this, player.getPosX()-0.7f, player.getPosY(), 0));
                   if (rand.nextInt(10) >3 ) effects.add(new StarWhiteEffect(this, player.getPosX()-0.7f, player.getPosY(), 0));
                }
            }
        }
    }
    /**
     * The menu and the high score get the shown points.
     */
    @Override
    public int getPoints() {
        return points / 2;
    }

    @Override
    protected int getStartPoints() {
        // Given getPoints' halving, a raw count of -4 reads as -2 shown points.
        return -4;
    }

    @Override
    protected int getHeight() {
        return 35;
    }

    @Override
    protected int getWidth() {
        return 60;
    }

    @Override
    protected void handleContact() {
        // One queued contact is handled per call. Stopping here also freezes scoring and zeroes
        // velocity.
        Contact contact = contacts.pop();
        System.out.println("Contat stop process");
        setStop(true);
        effects.add(new Boom2Effect(this, player.getPosX(), player.getPosY(), 0));
        PhysicsEntity entityA = bodyEntityLUT.get(contact.m_fixtureA.m_body);
        PhysicsEntity entityB = bodyEntityLUT.get(contact.m_fixtureB.m_body);
        // Listeners are notified only when both bodies map to entities, and each side receives the
        // other.
        if (entityA != null && entityB != null) {
            if (entityA instanceof PhysicsEntity.HasContactListener) {
                ((PhysicsEntity.HasContactListener) entityA).contact(entityB);
            }
            if (entityB instanceof PhysicsEntity.HasContactListener) {
                ((PhysicsEntity.HasContactListener) entityB).contact(entityA);
            }
        }
    }

    @Override
    public void jump(Pointer.Event event) {
        // The pointer event is ignored, so every click produces the same jump.
        jump();
    }


}
