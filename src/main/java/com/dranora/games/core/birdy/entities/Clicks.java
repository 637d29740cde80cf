/*
 * A 3.2 by 2 sprite drawn with clicks.png that does not drift. getVelocity returns 0, so
 * Effect.update never changes x and removes it only if it was placed at x 1 or less.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Clicks extends Effect {

    protected static Image image = loadImage("abc_new/clicks.png");

    public Clicks(BasicWorld peaWorld, float x, float y, float a) {
        super(peaWorld, x, y, a);
    }

    @Override
    protected float getVelocity() {
        return 0;
    }

    public Image getImage() {
        return image;
    }

    @Override
    protected float getWidth() {
        return 3.2f;
    }

    @Override
    protected float getHeight() {
        return 2.0f;
    }

}
