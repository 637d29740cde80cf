/*
 * Cloud1 with its own Cloud3.png image and a getVelocity of 0.002. Construction and everything
 * else come from Cloud1.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Cloud3 extends Cloud1 {
 public static String TYPE = "Cloud3";

 private static Image image = loadImage("Cloud3.png");

 public Cloud3(BasicWorld peaWorld) {
  super(peaWorld);
 }



  float getVelocity() {
        return 0.002f;
    }

    @Override
    public Image getImage() {
        return image;
    }
 
}
