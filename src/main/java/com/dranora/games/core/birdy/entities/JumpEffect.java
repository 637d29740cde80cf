/*
 * A small cloud puff, 1.2 by 0.6, that drifts left like every Effect. In paint it spins and pulses
 * on the same curve as Bubble, but at a fifth of Bubble's size.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class JumpEffect extends Effect {
    protected static Image image = loadImage("Cloud1.png");
    int elapsed;

    @Override
    public void update(float delta) {
        super.update(delta);
        elapsed += delta;

    }

    @Override
    public void paint(float alpha) {
        float rotation = (elapsed + alpha) * ((float) Math.PI) / 90000;
        float scale = ((float) Math.sin(rotation)) + 0.00005f;
        layer.transform().setRotation(rotation * 5);
        // At elapsed 45000 the sine is about 1, which gives a uniform scale near 0.1.
        layer.transform().setUniformScale(scale / 10);
    }

    public JumpEffect(BasicWorld peaWorld, float x, float y, float a) {
        super(peaWorld, x, y, a);
    }

    public Image getImage() {
        return image;
    }

    @Override
    protected float getWidth() {
        return 1.2f;
    }

    @Override
    protected float getHeight() {
        return 0.6f;
    }

}
