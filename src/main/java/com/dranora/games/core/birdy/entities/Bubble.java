/*
 * A 1 by 1 bubble that drifts left through Effect.update while its own elapsed counter drives a
 * spinning, pulsing scale in paint. Subclasses change only the image.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Bubble extends Effect {
 
    protected static Image image = loadImage("bubble1.png");
    protected int elapsed1;

    public Bubble(BasicWorld peaWorld, float x, float y, float a) {
       super(peaWorld, x, y, a);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
       elapsed1+=delta;

    }

    @Override
    public void paint(float alpha) {
       // At elapsed1 45000 and alpha 0, rotation is pi/2, so the sine is about 1 and the layer
       // gets half of it. At 90000 the sine nears 0 and the bubble shrinks to almost nothing.
       float rotation = (elapsed1+alpha)*((float)Math.PI)/90000;
       float scale = ((float)Math.sin(rotation))+0.00005f;
        layer.transform().setRotation(rotation*5);
        layer.transform().setUniformScale(scale/2);
    }

     public Image getImage()
     {
        return image;
    }

     @Override
    protected float getWidth() {
        return 1.0f;
    }

    @Override
    protected float getHeight() {
       return 1.0f;
    }
 
}
