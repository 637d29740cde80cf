/*
 * A 4 by 4 explosion sprite that stays where it is placed and removes itself from the world after
 * a fixed number of updates.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Boom2Effect extends Effect {

    protected static Image image = loadImage("boom/boomEffect2.png");
    int time = 60;

    public Boom2Effect(BasicWorld peaWorld, float x, float y, float a) {
        super(peaWorld, x, y, a);
    }

    public Image getImage() {
        return image;
    }

    @Override
    public void update(float delta) {
        // This counts calls, not delta: the 60th update brings time to 0 and removes the effect.
        // Effect.update is not called, so there is no drift.
        time--;
        if (time <= 0) {
            basicWorld.remove(this);
        }
    }

    @Override
    protected float getWidth() {
        return 4.0f;
    }

    @Override
    protected float getHeight() {
        return 4.0f;
    }

}
