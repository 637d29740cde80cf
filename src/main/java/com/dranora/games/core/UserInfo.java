/*
 * Shows a question with answer buttons on its own full-screen tripleplay interface. Subclasses
 * supply the storage key, the question text and the reaction to a choice. Each button first writes
 * its action's string to storage under getKey(), then calls userClick with that action, and
 * "Later" and the "no" button also ask the game to close this page. The Options value read by init
 * decides whether "Later" is shown and how the negative button is labelled. update and paint drive
 * the interface from a fixed-rate clock, as the menu does.
 */
package com.dranora.games.core;

import static playn.core.Color.rgb;
import static playn.core.PlayN.*;

import playn.core.Font;
import playn.core.GroupLayer;
import playn.core.util.Clock;

import react.UnitSlot;

import tripleplay.ui.Background;
import tripleplay.ui.Button;
import tripleplay.ui.Group;
import tripleplay.ui.Interface;
import tripleplay.ui.Label;
import tripleplay.ui.Root;
import tripleplay.ui.SimpleStyles;
import tripleplay.ui.Style;
import tripleplay.ui.layout.AxisLayout;

public abstract class UserInfo extends PageMenu{

    private Interface iface;
    private GroupLayer layer;
    protected final Clock.Source _clock = new Clock.Source(UPDATE_RATE);
    public enum Options{ALL, YES_NO}
    /**
     * Defaults to ALL, and init reads it only once, so setOptions must be called before init to
     * take effect.
     */
    Options options = Options.ALL;
    protected BasicGame basicGame;

    public UserInfo(BasicGame basicGame) {
        this.basicGame = basicGame;
    }

    @Override
    public String name() {
        return "Rate Us";
    }

    public void setOptions(Options options){
        this.options = options;
    }

    @Override
    public void init() {
        layer = graphics().createGroupLayer();
        graphics().rootLayer().add(layer);
        Font font = graphics().createFont("Museo-300", Font.Style.BOLD_ITALIC, 40);
        iface = new Interface();
        Root root = iface.createRoot(AxisLayout.vertical().gap(15),
                SimpleStyles.newSheet());
        root.setSize(graphics().width(), graphics().height());
        root.addStyles(Style.BACKGROUND.is(Background.solid(0xFFFFFFFF).inset(5)));
        layer.add(root.layer);

        // Text wrapping is turned on here so a long question from getUserQuestion can wrap inside
        // the column.
        Group main = new Group(AxisLayout.
                vertical().offStretch()).addStyles(Style.TEXT_WRAP.is(true));
        Label scroreMessage = new Label(getUserQuestion());
        scroreMessage.addStyles(Style.FONT.is(font));
        scroreMessage.addStyles(Style.COLOR.is(rgb(100, 110, 1)));
        main.add(scroreMessage);
        // The answer buttons sit side by side in a row placed below the question.
        final Group buttons = new Group(AxisLayout.
                horizontal().offStretch()).addStyles(Style.TEXT_WRAP.is(true));
        main.add(buttons);
        root.add(main);
        Font fontStartGame = graphics().createFont("Helvetica", Font.Style.BOLD_ITALIC, 50);

        Button notNowBtn = new Button("Later");
        notNowBtn.setStyles(Style.BACKGROUND.is(Background.solid(0x66CCFFFF).inset(20)));
        notNowBtn.addStyles(Style.COLOR.is(rgb(100, 100, 1)));
        notNowBtn.addStyles(Style.FONT.is(fontStartGame));
        notNowBtn.addStyles(Style.FONT.is(font));
        // With YES_NO, the "Later" button is still built and wired but never added, so it cannot
        // be clicked.
        if (options == Options.ALL) {
            buttons.add(notNowBtn);
        }

        notNowBtn.clicked().connect(new UnitSlot() {
            @Override
            public void onEmit() {
                // Storage is written before userClick runs, so the subclass's handler already sees
                // the stored choice. closeUserInfo runs last.
                storage().setItem(getKey(), Constants.USER_ACTION_VALUES.NOT_NOW.toString());
                userClick(Constants.USER_ACTION_VALUES.NOT_NOW);
                basicGame.closeUserInfo();
            }
        });

        Button yesBtn = new Button("Yes");
        yesBtn.setStyles(Style.BACKGROUND.is(Background.solid(0x66CCFFFF).inset(20)));
        yesBtn.addStyles(Style.COLOR.is(rgb(100, 10, 1)));
        yesBtn.addStyles(Style.FONT.is(fontStartGame));
        yesBtn.addStyles(Style.FONT.is(font));
        buttons.add(yesBtn);
        yesBtn.clicked().connect(new UnitSlot() {
            @Override
            public void onEmit() {
                // Unlike the other two buttons, "Yes" does not call closeUserInfo; what happens
                // next is left to userClick.
                storage().setItem(getKey(), Constants.USER_ACTION_VALUES.YES.toString());
                userClick(Constants.USER_ACTION_VALUES.YES);
            }
        });


        // ALL offers a three-way Later/Yes/Never choice, and YES_NO reduces it to a two-way answer
        // labelled "NO". Both store and report NEVER.
        Button noBtn = new Button(options == Options.ALL ? "Never" : "NO");
        noBtn.setStyles(Style.BACKGROUND.is(Background.solid(0x66CCFFFF).inset(20)));
        noBtn.addStyles(Style.COLOR.is(rgb(200, 10, 1)));
        noBtn.addStyles(Style.FONT.is(fontStartGame));
        noBtn.addStyles(Style.FONT.is(font));
        buttons.add(noBtn);
        noBtn.clicked().connect(new UnitSlot() {
            @Override
            public void onEmit() {
                storage().setItem(getKey(), Constants.USER_ACTION_VALUES.NEVER.toString());
                userClick(Constants.USER_ACTION_VALUES.NEVER);
                basicGame.closeUserInfo();
            }
        });

    }

    @Override
    public void shutdown() {
        // layer is used without a null check, so init must run before shutdown, just as in the
        // menu.
        if (iface != null) {
            pointer().setListener(null);
            iface = null;
        }
        layer.destroy();
        layer = null;
    }

    @Override
    public void update(int delta) {
        _clock.update(delta);
        if (iface != null)
            iface.update(delta);
    }

    @Override
    public void paint(float alpha) {
        _clock.paint(alpha);

        if (iface != null)
            iface.paint(_clock);
    }
    /**
     * The key names the storage slot that all three buttons overwrite, so each subclass keeps its
     * own answer.
     */
    protected abstract String getKey();
    public abstract String getUserQuestion();

    protected abstract void userClick(Constants.USER_ACTION_VALUES action);
}
