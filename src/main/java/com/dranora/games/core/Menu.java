/*
 * Builds the main menu: a vertical tripleplay interface on its own group layer, showing the intro
 * image, one button per entry in the game's menu item list, the last score and the stored high
 * score. setPoints must run before init for the score labels to reflect it, because init reads
 * those fields only while building them. A button click, or a key press from K1 onward, passes the
 * chosen page to the game's activateDemo. update and paint advance a fixed-rate clock and drive
 * the interface with it until shutdown clears it.
 */
package com.dranora.games.core;

import static playn.core.Color.rgb;
import static playn.core.PlayN.*;

import playn.core.Font;
import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.util.Clock;

import react.UnitSlot;

import tripleplay.ui.Background;
import tripleplay.ui.Button;
import tripleplay.ui.Group;
import tripleplay.ui.Icons;
import tripleplay.ui.Interface;
import tripleplay.ui.Label;
import tripleplay.ui.Root;
import tripleplay.ui.SimpleStyles;
import tripleplay.ui.Style;
import tripleplay.ui.layout.AxisLayout;

public class Menu extends PageMenu {

    private Interface iface;
    private GroupLayer layer;
    /**
     * A key's offset from K1 in the Key enum becomes a menu index, so K1 picks the first item.
     * Keys that fall before K1 or past the list's size are ignored.
     */
    private final Keyboard.Listener keyListener = new Keyboard.Adapter() {
        @Override
        public void onKeyDown(Keyboard.Event event) {
            int demoIndex = event.key().ordinal() - Key.K1.ordinal();
            if (demoIndex >= 0 && demoIndex < showcase.menueItems.size())
                showcase.activateDemo(showcase.menueItems.get(demoIndex));
        }
    };
    /**
     * Ticks at PageMenu.UPDATE_RATE; update advances it and paint interpolates it with alpha, and
     * the interface is painted against this clock.
     */
    protected final Clock.Source _clock = new Clock.Source(UPDATE_RATE);
    private final BasicGame showcase;
    /**
     * userpoints and newhighestscore are written by setPoints and read only when init builds the
     * score labels.
     */
    private int userpoints = 0;
    private boolean newhighestscore = false;

    public Menu(BasicGame showcase) {
        this.showcase = showcase;
    }

    @Override
    public String name() {
        return "Menu";
    }

    protected Image loadImage() {
        return assets().getImage("images/intro.png");
    }


    @Override
    public void init() {
        layer = graphics().createGroupLayer();
        graphics().rootLayer().add(layer);
        // The font name comes from the game, so each BasicGame subclass sets the menu's typeface.
        Font font = graphics().createFont(showcase.getFont(), Font.Style.BOLD_ITALIC, 40);

        iface = new Interface();
        Root root = iface.createRoot(AxisLayout.vertical().gap(15),
                SimpleStyles.newSheet());
        // The root is sized to the whole screen, and the background binding comes from an
        // overridable hook.
        root.setSize(graphics().width(), graphics().height());
        root.addStyles(getBackgroundColor());
        layer.add(root.layer);
        Label scroreMessage;
        // The flag picks both the wording and the colour. After setPoints(15) with a stored "12",
        // the label reads "New high scroe:15".
        if (newhighestscore) {
            scroreMessage = new Label("New high scroe:" + userpoints);
            scroreMessage.addStyles(Style.COLOR.is(rgb(100, 10, 1)));
        } else {
            scroreMessage = new Label("Your scrore is:" + userpoints);
            scroreMessage.addStyles(Style.COLOR.is(rgb(100, 110, 1)));
        }
        // Read after setPoints has stored any better score, so the label shows the updated best;
        // it falls back to "0" when no "score" item exists.
        Label heightestScoreMessage = new Label("Highest scroe:" + (storage().getItem("score") == null ? "0" : storage().getItem("score")));

        scroreMessage.addStyles(Style.FONT.is(font));
        heightestScoreMessage.addStyles(Style.FONT.is(font));

        final Group buttons = new Group(AxisLayout.vertical().offStretch());
        root.add(new Label(Icons.image(loadImage())),
                buttons,
                scroreMessage,
                heightestScoreMessage.addStyles(Style.TEXT_WRAP.is(true)));

        // Each button captures its own final page reference, so a click activates the page it was
        // built for.
        for (final PageMenu demo : showcase.menueItems) {
            Button button = new Button(demo.name());
            button.setStyles(Style.BACKGROUND.is(Background.solid(0x66CCFFFF).inset(20)));
            button.addStyles(Style.FONT.is(font));
            // Game pages get the hook's button colour and a 50-point Helvetica font, added after
            // the shared font.
            if (demo instanceof BasicGamePage) {
                button.addStyles(Style.COLOR.is(getButtonColor()));
                Font fontStartGame = graphics().createFont("Helvetica", Font.Style.BOLD_ITALIC, 50);
                button.addStyles(Style.FONT.is(fontStartGame));
            }

            buttons.add(button);
            button.clicked().connect(new UnitSlot() {
                @Override
                public void onEmit() {
                    showcase.activateDemo(demo);
                }
            });

        }
    }

    /**
     * Subclasses can override this and getButtonColor to restyle the menu without changing init.
     */
    protected Style.Binding<Background> getBackgroundColor() {
        return Style.BACKGROUND.is(Background.solid(0xFFFFFFFF).inset(5));
    }

    protected Integer getButtonColor() {
        return rgb(100, 10, 1);
    }

    @Override
    public void shutdown() {
        // Only the pointer listener and interface reference are cleared here, and update and paint
        // skip a null interface from then on.
        if (iface != null) {
            pointer().setListener(null);
            iface = null;
        }
        // layer is dereferenced without a check, so init must have run before shutdown.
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

    @Override
    public Keyboard.Listener keyboardListener() {
        return keyListener;
    }

    /**
     * The best score is kept as a decimal string under the storage key "score". With no stored
     * value, points is stored and the flag keeps its previous value, which starts as false.
     */
    public void setPoints(int points) {
        userpoints = points;
        String score = storage().getItem("score");
        if (score == null) {
            storage().setItem("score", String.valueOf(points));
        } else {
            // A stored value that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException.
            int oldscore = Integer.valueOf(score);
            // The comparison is strict, so matching the stored best clears the flag instead of
            // counting as a new high score.
            if (oldscore < points) {
                newhighestscore = true;
                storage().setItem("score", String.valueOf(points));
            } else {
                newhighestscore = false;
            }
        }
    }
}
