package com.dranora.games.core;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import playn.core.Game;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.PlayN;

/**
 * Top-level game of FlyFly, Bunny and Bubbles. It owns the menu and its pages, and forwards
 * updates, paints and keys to whichever page is active.
 */
public abstract class BasicGame extends Game.Default {

    /**
     * Describes the device the game runs on.
     */
    public interface DeviceService {
        String info();
    }

    /**
     * The menu's entries in button order: the game page, added by init, then the pages given to
     * addRate and addMenuPage.
     */
    public List<PageMenu> menueItems = new ArrayList<PageMenu>();
    protected PageMenu menuDemo;
    private PageMenu activeDemo;
    private final DeviceService deviceService;
    private final Set<Key> backKeys = EnumSet.of(Key.ESCAPE, Key.BACK);

    public BasicGame(DeviceService deviceService) {
        super(PageMenu.UPDATE_RATE);
        this.deviceService = deviceService;
    }

    /**
     * Runs after the activity has added its pages, so the game page goes in front of them.
     */
    @Override
    public void init() {
        menuDemo = getMenu();
        menueItems.add(0, getGamePage());
        PlayN.keyboard().setListener(new Keyboard.Adapter() {
            @Override
            public void onKeyDown(Keyboard.Event event) {
                // The back keys lead to the menu from any page; other keys go to the active page.
                if (backKeys.contains(event.key()))
                    activateDemo(menuDemo);
                else {
                    Keyboard.Listener delegate = activeDemo.keyboardListener();
                    if (delegate != null)
                        delegate.onKeyDown(event);
                }
            }

            @Override
            public void onKeyUp(Keyboard.Event event) {
                Keyboard.Listener delegate = activeDemo.keyboardListener();
                if (delegate != null)
                    delegate.onKeyUp(event);
            }
        });
        activateDemo(menuDemo);
    }

    /**
     * Shuts the active page down, then starts the given one.
     */
    public void activateDemo(PageMenu demo) {
        if (activeDemo != null)
            activeDemo.shutdown();
        activeDemo = demo;
        PlayN.log().info("page: " + demo.name());
        demo.init();
    }

    /**
     * The rate page is one more entry of the menu.
     */
    public void addRate(PageMenu rate) {
        menueItems.add(rate);
    }

    public void addMenuPage(PageMenu page) {
        menueItems.add(page);
    }

    /**
     * Back leaves the app only from the menu; on any other page it leads back to the menu.
     */
    public boolean shouldExitOnBack() {
        return activeDemo == menuDemo;
    }

    /**
     * Later and Never on a UserInfo page lead back to the menu.
     */
    public void closeUserInfo() {
        activateDemo(menuDemo);
    }

    /**
     * Starts a new game page; a saved level is built again.
     */
    public void replayGame() {
        activateDemo(getGamePage());
    }

    /**
     * Ends a round: the menu gets the points first, so that its labels show them, then opens.
     */
    public void stop(int points) {
        ((Menu) menuDemo).setPoints(points);
        activateDemo(menuDemo);
    }

    @Override
    public void update(int delta) {
        activeDemo.update(delta);
    }

    @Override
    public void paint(float alpha) {
        activeDemo.paint(alpha);
    }

    protected PageMenu getMenu() {
        return new Menu(this);
    }

    public abstract String getTitle();

    public abstract String getShareBody();

    public abstract PageMenu getGamePage();

    public abstract String getFont();
}
