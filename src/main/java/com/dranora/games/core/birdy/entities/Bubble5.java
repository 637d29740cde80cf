/*
 * A Bubble with the same drift and pulse but bubble5.png. getImage is overridden because this
 * static field only hides Bubble's and is not read polymorphically.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Bubble5 extends Bubble {

    protected static Image image = loadImage("bubble5.png");

    public Bubble5(BasicWorld peaWorld, float x, float y, float a) {
        super(peaWorld, x, y, a);
    }

    @Override
    public Image getImage() {
        return image;
    }
}
