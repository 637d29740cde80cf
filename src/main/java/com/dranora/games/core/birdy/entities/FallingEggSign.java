/*
 * A 1 by 1 bubble whose size pulses with time. Egg creates one at its own x and height 16.5 and
 * removes it along with the egg. The bubble stays where it is placed, since update only advances
 * elapsed.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class FallingEggSign extends Entity {

    protected static Image image = loadImage("bubble1.png");

    public FallingEggSign(BasicWorld peaWorld, float px, float py, float pangle) {
        super(peaWorld, px, py, pangle);
    }
    int elapsed;

    @Override
    public void update(float delta) {
        super.update(delta);
        elapsed += delta;

    }

    /**
     * @see com.dranora.games.core.birdy.entities.Entity#paint(float)
     */
    @Override
    public void paint(float alpha) {
        // At elapsed 95000 and alpha 0 the angle is pi/2 and the drawn scale is about 0.5. By
        // 190000 it nears 0, half the speed of Bubble's pulse, and no rotation is applied.
        float rotation = (elapsed + alpha) * ((float) Math.PI) / 190000;
        float scale = ((float) Math.sin(rotation)) + 0.00005f;
        layer.transform().setUniformScale(scale / 2);
    }

    @Override
    public void initPreLoad(BasicWorld peaWorld) {
        peaWorld.dynamicLayer.add(layer);
    }

    @Override
    public void initPostLoad(BasicWorld peaWorld) {

    }

    /**
     * @see com.dranora.games.core.birdy.entities.Entity#getWidth()
     */
    @Override
    protected float getWidth() {
        return 1.0f;
    }

    /**
     * @see com.dranora.games.core.birdy.entities.Entity#getHeight()
     */
    @Override
    protected float getHeight() {
        return 1.0f;
    }

    /**
     * @see com.dranora.games.core.birdy.entities.Entity#getImage()
     */
    @Override
    public Image getImage() {
        return image;
    }
}
