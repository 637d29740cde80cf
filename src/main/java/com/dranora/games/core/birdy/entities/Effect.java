/*
 * Base for short-lived sprites on the dynamic layer that drift left on each update and are removed
 * from the world once they reach x 1. Subclasses supply the image and size, and may change the
 * speed.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public abstract class Effect extends Entity {

    public static String TYPE = "Effect";

    public Effect(BasicWorld peaWorld, float x, float y, float a) {
        super(peaWorld, x, y, a);
    }

    public abstract Image getImage();

    @Override
    public void update(float delta) {
        // drift left and disappear at the left edge
        x -= (getVelocity()) * delta;
        layer.setTranslation(x, y);
        // At the default 0.003 and a delta of 16, each update moves 0.048, so an effect starting
        // at x 24 is removed after 480 updates.
        if (x <= 1) {
            this.basicWorld.remove(this);
        }
    }

    float getMaximumWidth() {

        return 24f;
    }

    float getMaximumHeight() {
        return 3f;
    }

    protected abstract float getWidth();

    protected abstract float getHeight();

    protected float getVelocity() {
        return 0.003f;
    }

    @Override
    public void setPos(float x, float y) {
        // This also stores the coordinates, because update recomputes the position from x and y
        // and would otherwise pull the layer back.
        this.x = x;
        this.y = y;
        layer.setTranslation(x, y);
    }

    @Override
    public void initPreLoad(BasicWorld peaWorld) {
        peaWorld.dynamicLayer.add(layer);
    }

    @Override
    public void initPostLoad(BasicWorld peaWorld) {

    }

}
