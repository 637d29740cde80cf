/*
 * Base for every sprite. It keeps position, angle and the world, builds an image layer from
 * getImage, and once the image has loaded it sizes and places that layer and calls initPostLoad.
 * paint resets the layer image from getImage so subclasses can vary it, and remove marks the
 * entity and destroys its layer.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.util.Callback;

public abstract class Entity {

    protected boolean needToRemove = false;
     protected float x;
    protected float y;
    protected BasicWorld basicWorld;
    float angle;

    public Entity(final BasicWorld peaWorld, float px, float py, float pangle) {
        x = px;
        y = py;
        basicWorld = peaWorld;
        this.angle = pangle;
        // getImage and initPreLoad run here, before any subclass constructor body. Overrides can
        // rely only on static fields and on x, y, angle and basicWorld set above.
        layer = PlayN.graphics().createImageLayer(getImage());
        initPreLoad(peaWorld);
        // size, place and rotate the layer once the image has loaded
        getImage().addCallback(new Callback<Image>() {
            @Override
            public void onSuccess(Image image) {
                 layer.setOrigin(image.width() / 2, image.height() / 2);
                 // The scale maps pixels to world units: a 64-pixel-wide image with getWidth 2
                 // gets 2/64 = 0.03125. The centered origin makes x, y the middle of the sprite.
                 layer.setScale(getWidth() / image.width(),getHeight() / image.height());
                 layer.setTranslation(x, y);
                 layer.setRotation(angle);
                 initPostLoad(peaWorld);
            }

            @Override
            public void onFailure(Throwable err) {
                PlayN.log().error("Error loading image: " + err.getMessage());
            }
        });
        
    }

    protected static Image loadImage(String name) {
        return PlayN.assets().getImage("images/" + name);
    }

    public void paint(float alpha) {
        layer.setImage(getImage());
    }

    public void update(float delta) {
    }

    protected final ImageLayer layer;

    public void setPos(float x, float y) {
        layer.setTranslation(x, y);
    }

    public void setAngle(float a) {
        layer.setRotation(a);
    }

    protected abstract float getWidth();

    protected abstract float getHeight();

    public abstract void initPreLoad(BasicWorld peaWorld);

    public abstract Image getImage();

    public abstract void initPostLoad(BasicWorld peaWorld);

    public void remove() {
        needToRemove = true;
        layer.destroy();
    }
 
}
