/*
 * A 1 by 1 marker drawn with x.png and placed on the dynamic layer as soon as it is built. Its
 * image never changes, and it has no update or post-load work.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class FailSign extends Entity {

   protected static Image image = loadImage("eggs/x.png");

    public static String TYPE = "FailSign";
 
    /**
     * Constructor.
     */
    public FailSign(BasicWorld peaWorld, float px, float py, float pangle){ 
       super(peaWorld,px,py,pangle);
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
        // This returns the one shared image, so repainting through Entity.paint leaves the sprite
        // unchanged.
        return image;
    }   
}
