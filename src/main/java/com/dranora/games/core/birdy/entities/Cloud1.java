package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

/**
 * Scenery that drifts left and comes back in on the right once it has left the screen.
 */
public abstract class Cloud1 extends Entity {

    public Cloud1(BasicWorld peaWorld) {
        super(peaWorld, 0, 0, 0);
    }

    @Override
    public void update(float delta) {
        x -= getVelocity() * delta;
        // Wholly past the left edge, it restarts wholly right of the 30 units the blocks scroll
        // through.
        if (x <= -getWidth()) {
            x = 30 + getWidth();
        }
        layer.setTranslation(x, y);
    }

    float getVelocity() {
        return 0.003f;
    }

    /**
     * Keeps the stored coordinates in step with the layer, because update moves from the stored
     * x.
     */
    @Override
    public void setPos(float x, float y) {
        this.x = x;
        this.y = y;
        layer.setTranslation(x, y);
    }

    @Override
    protected float getWidth() {
        return 6f;
    }

    @Override
    protected float getHeight() {
        return 3f;
    }

    @Override
    public void initPreLoad(BasicWorld peaWorld) {
        peaWorld.dynamicLayer.add(layer);
    }

    @Override
    public void initPostLoad(BasicWorld peaWorld) {
    }
}
