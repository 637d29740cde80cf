package com.dranora.games.core;

import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.util.Callback;

/**
 * A playable page: a background, and a physics world that a JSON level fills. The world is
 * stepped and drawn once loaded, and hands its points to the game when its round is over.
 */
public abstract class BasicGamePage extends PageMenu {

    /**
     * Set by the first tap of a round; the bird, the trees and the scrolling wait for it.
     */
    public static boolean start;
    /**
     * Physics units per screen pixel; the world layer is scaled by its inverse.
     */
    public static float physUnitPerScreenUnit;
    protected BasicGame basicGame;
    protected BasicWorld world;
    protected GroupLayer worldLayer;
    protected boolean worldLoaded;
    protected Image bgImage;
    protected ImageLayer bgLayer;

    public BasicGamePage(BasicGame basicGame) {
        this.basicGame = basicGame;
    }

    /**
     * The label of the game's button in the menu.
     */
    @Override
    public String name() {
        return "Play";
    }

    /**
     * Loads the page's level, levels/flyfly1.json for FlyFlyPage and levels/bunny1.json for
     * BunnyPage, as BubblePage.init loads levels/bubble1.json.
     */
    @Override
    public void init() {
        start = false;

        // 17 physics units fill the screen height, as on the bubble page.
        physUnitPerScreenUnit = 17.0f / PlayN.graphics().height();

        // The background goes on the root layer first, so the world layer is drawn over it.
        createBackground();
        worldLayer = PlayN.graphics().createGroupLayer();
        worldLayer.setScale(1f / physUnitPerScreenUnit);
        PlayN.graphics().rootLayer().add(worldLayer);

        String level = "levels/" + getClass().getSimpleName().replace("Page", "").toLowerCase() + "1.json";
        LevelLoader.CreateWorld(level, createWorld(worldLayer), new Callback<BasicWorld>() {
            @Override
            public void onSuccess(BasicWorld resource) {
                world = resource;
                world.setMenu(basicGame);
                worldLoaded = true;
            }

            @Override
            public void onFailure(Throwable err) {
                PlayN.log().error("Error loading world: " + err.getMessage());
            }
        });

        PlayN.pointer().setListener(new Pointer.Adapter() {
            @Override
            public void onPointerStart(Pointer.Event event) {
                // Taps before loading are dropped; the first accepted tap also starts play.
                if (worldLoaded) {
                    start = true;
                    userClicked(event);
                }
            }
        });
    }

    /**
     * worldLoaded is cleared so that the page, when opened again, waits for its new world.
     */
    @Override
    public void shutdown() {
        PlayN.pointer().setListener(null);
        // BunnyPage draws no background.
        if (bgLayer != null)
            bgLayer.destroy();
        worldLayer.destroy();
        worldLoaded = false;
    }

    /**
     * The world's end of round runs after its update, because it leaves this page.
     */
    @Override
    public void update(int delta) {
        if (worldLoaded) {
            world.update(delta);
            world.endRound();
        }
    }

    @Override
    public void paint(float alpha) {
        if (worldLoaded)
            world.paint(alpha);
    }

    protected abstract BasicWorld createWorld(GroupLayer worldLayer);

    protected abstract void createBackground();

    protected abstract void userClicked(Pointer.Event event);
}
