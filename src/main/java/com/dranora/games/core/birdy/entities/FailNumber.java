/*
 * A 0.8 by 0.8 digit on the dynamic layer that shows the world's current strike count. getImage
 * reads basicWorld.getStrikes on every call, and Entity.paint feeds the result to the layer each
 * frame, so the digit follows the strikes without any other update.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class FailNumber extends Entity {

    protected static Image image0 = loadImage("abc/0.png");
    protected static Image image1 = loadImage("abc/1.png");
    protected static Image image2 = loadImage("abc/2.png");
    protected static Image image3 = loadImage("abc/3.png");

    public static String TYPE = "FailNumber";

    /**
     * Constructor.
     */
    public FailNumber(BasicWorld peaWorld, float px, float py, float pangle) {
        // Entity assigns basicWorld before it builds the layer, and getImage here needs it.
        super(peaWorld, px, py, pangle);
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
        return 0.8f;
    }

    /**
     * @see com.dranora.games.core.birdy.entities.Entity#getHeight()
     */
    @Override
    protected float getHeight() {
        return 0.8f;
    }

    /**
     * @see com.dranora.games.core.birdy.entities.Entity#getImage()
     */
    @Override
    public Image getImage() {
        // Counts 0 to 3 pick the matching digit. Any other value, such as 4 or a negative, falls
        // back to the 0 image.
        Image image;
         switch (basicWorld.getStrikes())
                 {
                     case 0: {
                         image=image0;
                         break;
                     }
                     case 1: {
                         image=image1;
                         break;
                     }
                      case 2: {
                         image=image2;
                         break;
                     }
                       case 3: {
                         image=image3;
                         break;
                     }
                     default: image= image0;
                 }
        return image;

    }
}
