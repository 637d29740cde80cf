/*
 * A thin horizontal bar, 100 units wide and 0.1 tall and drawn with pipe.png. It is added to the
 * world's dynamic layer as soon as it is created and needs no work after its image loads.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class BunnyLineIndicator extends Entity {
 public static String TYPE = "BunnyLineIndicator";
   private static Image image = loadImage("pipe.png");

 public BunnyLineIndicator(BasicWorld peaWorld, float px, float py, float pangle) {
  super(peaWorld,px,py,pangle);

 }

    @Override
    public Image getImage() {
        return image;
    }

    protected float getWidth() {
        return 100f;
    }

    protected float getHeight() {
        return 0.1f;
    }
 
    @Override
    public void initPreLoad(BasicWorld peaWorld) {
      peaWorld.dynamicLayer.add(layer);
      }



    public void initPostLoad(BasicWorld peaWorld) {

    }

}
