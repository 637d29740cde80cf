/*
 * Configures the bird-flight game by supplying the base game's title, share text, Museo-300 font
 * name and a factory for its play page.
 */
package com.dranora.games.core.birdy;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.PageMenu;

public class FlyFlyGame extends BasicGame {

    public static final String title ="Fly Yellow Bird";
    public static final String shareBody = "Check this new Game 'Colorful Bird Flight' from google play https://play.google.com/store/apps/details?id=com.example.games.flyfly";


    public FlyFlyGame(DeviceService deviceService) {
        super(deviceService);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getShareBody() {
        return shareBody;
    }

    @Override
    public PageMenu getGamePage() {
        // Each call builds a fresh page, so no state carries over from an earlier round.
        return new FlyFlyPage(this);
    }

    @Override
    public String getFont() {
        // Menu passes this name to createFont for its labels and buttons.
        return "Museo-300";
    }

}
