/*
 * Shows a fixed 40 by 20 backdrop image from elements/bottom.png. It prepares nothing before
 * loading. After loading, its layer gets depth -100000, so it sorts beneath sibling layers of
 * greater depth, and is added to the world's dynamic layer.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

public class BackgroundImage extends Entity {

    public BackgroundImage(TronchoWorld gameWorld, float x, float y, float angle) {
        super(gameWorld, x, y, angle);
    }

    @Override
    public void initPreLoad(TronchoWorld gameWorld) {

    }

    @Override
    public void initPostLoad(TronchoWorld gameWorld) {
        layer.setDepth(-100000);
         gameWorld.dynamicLayer.add(layer);
    }

    @Override
    float getWidth() {
        return 40;
    }

    @Override
    float getHeight() {
        return 20;
    }

    @Override
    protected String getImageName() {
        return "elements/bottom.png";
    }

    @Override
    public void paint(float alpha) {
        super.paint(alpha);
    }


}
