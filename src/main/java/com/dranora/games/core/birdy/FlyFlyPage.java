/*
 * Adapts the shared game page to the bird game: it plugs in FlyFlyWorld, draws a full-screen
 * background image, and turns each pointer click into a jump.
 */
package com.dranora.games.core.birdy;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.BasicGamePage;
import com.dranora.games.core.BasicWorld;

import playn.core.GroupLayer;
import playn.core.PlayN;
import playn.core.Pointer;

public class FlyFlyPage extends BasicGamePage {
    public FlyFlyPage(BasicGame showcase) {
        super(showcase);
    }

    @Override
    protected BasicWorld createWorld(GroupLayer worldLayer) {
        return new FlyFlyWorld(worldLayer);
    }

    @Override
    protected void createBackground() {
        // add the background scenery
        if (bgImage == null) {
            // The image is loaded only once and reused when the background is rebuilt.
            bgImage = PlayN.assets().getImage("images/bg3.jpg");
        }
        // A new layer is made on each call and stretched to the current screen size, so the image
        // is scaled to fill the screen.
        bgLayer = PlayN.graphics().createImageLayer(bgImage);
        bgLayer.setWidth(PlayN.graphics().width());
        bgLayer.setHeight(PlayN.graphics().height());
        PlayN.graphics().rootLayer().add(bgLayer);
    }

    @Override
    protected void userClicked(Pointer.Event event) {
        world.jump(event);
    }

}
