/*
 * Builds and animates the game's main menu screen and routes its buttons and number keys to the
 * screens held in the Troncho's menu item list. init resets the animation counters, creates the
 * layers and loads the bottom background image; only when that load succeeds are the three
 * decoration images requested and initPostBackground called to build the interface. On every
 * platform but Flash that is a solid-colour root, the decoration layer and a button root stacked
 * in one group, with one button per menu item; on Flash it is a plain text list. paint advances a
 * shared counter that moves the decoration layers, update plays a start sound once the counter
 * reaches 400, and pause destroys the layers.
 */
package com.dranora.games.troncho.core;

import playn.core.CanvasImage;
import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.Platform;
import playn.core.PlayN;
import playn.core.Sound;
import playn.core.util.Callback;

import react.UnitSlot;

import tripleplay.ui.Background;
import tripleplay.ui.Button;
import tripleplay.ui.Group;
import tripleplay.ui.Icons;
import tripleplay.ui.Interface;
import tripleplay.ui.Root;
import tripleplay.ui.Style;
import tripleplay.ui.Styles;
import tripleplay.ui.Stylesheet;
import tripleplay.ui.layout.AxisLayout;

/**
 * A menu for selecting demos to run.
 */
public class Menu extends MenuItem
{

  /**
   * Holds, in this order, the solid background root, the decoration images and the button root, so
   * buttons are drawn over images and images over the colour.
   */
  private GroupLayer grouplayers;
  private GroupLayer backgroundLayer;
  private ImageLayer bottomBackLayer;
  private ImageLayer spaceLauncher;
  private ImageLayer sheep, tronchoImg;
  /**
   * These static hooks are assigned from outside this class; while they are null the share and
   * rate buttons do nothing beyond the click sound.
   */
  public static BrowserOpen rateUs = null;
  public static BrowserOpen share = null;
  public static InappBillingHandler billingHandler = null;
  private Interface iface;
  private Sound sound;
  private final Troncho troncho;

  /**
   * The Troncho's menuItems list decides both the buttons built here and which screen each number
   * key opens.
   */
  public Menu (Troncho trocnho) {
    troncho = trocnho;
  }

  @Override
  public String name ()
  {
    return "Menu";
  }

  @Override
  public String getIcon ()
  {
    return "images/abc/labels/play.png";
  }

  @Override
  public void init ()
  {
    TronchoController.loadSettings();
    // Resetting both counters makes the intro animation replay from the start each time the menu
    // is initialised.
    counter = 0;
    nextCounter = 0;
    backgroundLayer = PlayN.graphics().createGroupLayer();
    grouplayers = PlayN.graphics().createGroupLayer();
    bottomBackLayer = PlayN.graphics().createImageLayer();
    spaceLauncher = PlayN.graphics().createImageLayer();
    sheep = PlayN.graphics().createImageLayer();
    tronchoImg = PlayN.graphics().createImageLayer();

    // The other images and the whole interface depend on this load: if it fails, onFailure does
    // nothing and no buttons are ever built.
    TronchoController.getImage("images/elements/bottom1.png", new Callback<Image>() {

      @Override
      public void onSuccess (Image icon)
      {
        bottomBackLayer.setImage(icon);
        backgroundLayer.add(bottomBackLayer);

        TronchoController.getImage("images/targets/sheep-icon-small.png", new Callback<Image>() {

          @Override
          public void onSuccess (Image icon)
          {
            sheep.setImage(icon);
            backgroundLayer.add(sheep);
          }

          @Override
          public void onFailure (Throwable cause)
          {
          }
        });
        TronchoController.getImage("images/elements/space_launcher.png", new Callback<Image>() {

          @Override
          public void onSuccess (Image icon)
          {
            spaceLauncher.setImage(icon);
            backgroundLayer.add(spaceLauncher);
          }

          @Override
          public void onFailure (Throwable cause)
          {
          }
        });
        TronchoController.getImage("images/elements/troncho-img.png", new Callback<Image>() {

          @Override
          public void onSuccess (Image icon)
          {
            tronchoImg.setImage(icon);
            backgroundLayer.add(tronchoImg);
          }

          @Override
          public void onFailure (Throwable cause)
          {
          }
        });
        // Runs without waiting for the three requests above; each image joins backgroundLayer
        // whenever it arrives, and that layer is already inside grouplayers.
        initPostBackground(bottomBackLayer);
      }

      @Override
      public void onFailure (Throwable cause)
      {
      }
    });

  }

  public void initPostBackground (ImageLayer icon)
  {
    TronchoController.setMenu(this);
    // Flash skips the tripleplay interface, leaving iface null, so update and paint neither drive
    // a UI nor run the animation there.
    if (PlayN.platformType() != Platform.Type.FLASH) {
      iface = new Interface();
      final Styles buttonStyles = Styles.none().add(
        Style.BACKGROUND.is(Background.solid(transperentBackgroundcolor)));

      Stylesheet rootSheet = Stylesheet.builder().add(Button.class, buttonStyles).create();
      Root root = iface.createRoot(AxisLayout.vertical().gap(15), rootSheet);
      root.setSize(PlayN.graphics().width(), PlayN.graphics().height());
      // A second full-screen root carries only the solid background colour; it is added to
      // grouplayers first so it sits underneath everything else.
      Root backRoot = iface.createRoot(AxisLayout.vertical().gap(15), rootSheet);
      backRoot.setSize(PlayN.graphics().width(), PlayN.graphics().height());
      backRoot.addStyles(Styles.make(Style.BACKGROUND.is(Background.solid(backgroundcolor))));
      grouplayers.add(backRoot.layer);
      grouplayers.add(backgroundLayer);
      grouplayers.add(root.layer);

      PlayN.graphics().rootLayer().add(grouplayers);

      // Rows are stacked by buttonsAll from top to bottom in the order they are added below.
      final Group buttons = new Group(AxisLayout.horizontal().offStretch().gap(50));
      final Group buttonsMiddleBottom = new Group(AxisLayout.horizontal().offStretch().gap(90));
      final Group buttonsBottom = new Group(AxisLayout.horizontal().gap(190));
      final Group buttonsBottomIcons = new Group(AxisLayout.horizontal().gap(190));
      // all the buttons
      final Group buttonsAll = new Group(AxisLayout.vertical().gap(30).offEqualize());
      // add the group of buttons to the root
      root.add(buttonsAll);
      buttonsAll.add(buttons);
      buttonsAll.add(buttonsMiddleBottom);
      buttonsAll.add(buttonsBottom);
      buttonsAll.add(buttonsBottomIcons);

      // add the images to the buttons
      TronchoController.getImage("images/abc/labels/share.png", new Callback<Image>() {

        @Override
        public void onSuccess (Image result)
        {
          final Button share = new Button(Icons.image(result));

          share.clicked().connect(new UnitSlot() {
            @Override
            public void onEmit () {
              TronchoController.clickButton();
              share("5 STARS Game: Shoot Sheep, https://play.google.com/store/apps/details?id=");
            }
          });
          buttonsBottomIcons.add(share);
        }

        @Override
        public void onFailure (Throwable cause)
        {
        }
      });
      TronchoController.getImage("images/abc/labels/rate.png", new Callback<Image>() {

        @Override
        public void onSuccess (Image result)
        {
          final Button rateUs = new Button(Icons.image(result));

          rateUs.clicked().connect(new UnitSlot() {
            @Override
            public void onEmit () {
              TronchoController.clickButton();
              rate();
            }
          });
          buttonsBottomIcons.add(rateUs);
        }

        @Override
        public void onFailure (Throwable cause)
        {
        }
      });

      // The count is raised before the test, so the first item goes in the top row, the second and
      // third in the middle row and the fourth onwards in the bottom row.
      int itemCount = 0;
      for (final MenuItem item : troncho.menuItems) {
        // The button is added with empty text straight away and its icon filled in when the image
        // loads, so row order follows list order even if the images arrive out of order.
        final Button button = new Button("");
        TronchoController.getImage(item.getIcon(), new Callback<Image>() {

          @Override
          public void onSuccess (Image result)
          {
            button.icon.update(Icons.image(result));
          }

          @Override
          public void onFailure (Throwable cause)
          {
          }
        });
        itemCount++;
        if (itemCount < 2) {
          buttons.add(button);
        } else if (itemCount < 4) {
          buttonsMiddleBottom.add(button);

        } else {
          buttonsBottom.add(button);
        }
        button.clicked().connect(new UnitSlot() {
          @Override
          public void onEmit () {
            TronchoController.clickButton();
            troncho.activateDemo(item);
          }
        });
      }

    } else {
      int width = PlayN.graphics().width();
      int height = PlayN.graphics().height();
      CanvasImage bg = PlayN.graphics().createImage(width, height);
      bg.canvas().setFillColor(0xff000000);
      // Each line of the Flash list is placed 25 pixels below the previous one, with an extra
      // blank step before the closing instruction.
      float ypos = 25;
      bg.canvas().drawText("PlayN Demos:", 25, ypos);
      ypos += 25;

      for (MenuItem demo : troncho.menuItems) {
        bg.canvas().drawText(demo.name(), 25, ypos);
        ypos += 25;
      }

      ypos += 25;
      bg.canvas().drawText("Press # key to run demo, ESC/BACK key returns to menu", 25, ypos);
      grouplayers.add(PlayN.graphics().createImageLayer(bg));
      PlayN.graphics().rootLayer().add(grouplayers);
    }
  }

  /**
   * Does nothing unless the static share hook has been set.
   */
  protected void share (String text)
  {
    if (share != null) {
      share.open(text);
    }

  }

  protected void rate ()
  {
    if (rateUs != null) {
      rateUs.open("");
    }
  }

  @Override
  public void pause ()
  {
    // The pointer listener is cleared only when the tripleplay interface was built, which never
    // happens on Flash.
    if (iface != null) {
      PlayN.pointer().setListener(null);
      iface = null;
    }
    grouplayers.destroy();
    grouplayers = null;
    backgroundLayer.destroy();
    backgroundLayer = null;
  }

  @Override
  public void update (int delta)
  {
    if (iface != null)
      iface.update(delta);
    // With counter rising by 3 from 0 it takes the values 402 and 405 inside this window; sound
    // stays set after the first play and init does not clear it, so the sound plays at most once
    // per Menu object.
    if (counter >= 400 && counter <= 405 && sound == null) {
      sound = PlayN.assets().getSound("sounds/start");
      sound.setVolume(0.1f);
      sound.play();
    }
  }

  /**
   * counter drives the whole intro animation; nextCounter counts the paints spent in the second
   * phase, from 400 up to 529.
   */
  int counter = 0;
  int nextCounter = 0;

  @Override
  public void paint (float alpha)
  {
    if (iface != null) {
      iface.paint(Troncho.clock);
        // The counter only advances while the interface exists, so the animation and the boom swap
        // below never start on Flash.
        counter += 3;
     if (counter < 400) {

       // Phase one: the bottom image rises with counter, e.g. at counter 300 it sits at screen
       // height minus 500.
       bottomBackLayer.setTranslation(0, TronchoDisplay.INSTANCE.getScreenSize().y - 200 - counter);
       // Until counter 200 the sheep moves down from 500 above the bottom while the troncho image
       // rises from 150 above it.
       if (counter < 200) {
         sheep.setTranslation(TronchoDisplay.INSTANCE.getScreenSize().x - 100,
           (TronchoDisplay.INSTANCE.getScreenSize().y - 500) + counter);
       tronchoImg.setTranslation(TronchoDisplay.INSTANCE.getScreenSize().x - 200,
         (TronchoDisplay.INSTANCE.getScreenSize().y - 150 - counter));
       }
       } else if (counter < 530) {
         // Phase two adds one pixel per paint to both offsets, so the troncho image drifts
         // diagonally down-right from its position 350 above the bottom, about 43 pixels over the
         // 43 paints from 402 to 528.
         nextCounter++;
         tronchoImg.setTranslation(TronchoDisplay.INSTANCE.getScreenSize().x - 200
             + (nextCounter),
             (TronchoDisplay.INSTANCE.getScreenSize().y - 350 + nextCounter));

       }
       // The launcher climbs on every paint, its y always the screen height minus counter.
       spaceLauncher.setTranslation(TronchoDisplay.INSTANCE.getScreenSize().x - 400,
         (TronchoDisplay.INSTANCE.getScreenSize().y - counter));

    }
    // Late in the animation the sheep's picture is replaced by the exploded version.
    if (counter > 500) {
      TronchoController.getImage("images/targets/sheep-icon-small-boom.png", new Callback<Image>() {
        
        @Override
        public void onSuccess (Image result)
        {
          sheep.setImage(result);
        }
        
        @Override
        public void onFailure (Throwable cause)
        {
        }
      });
    }
  }

  @Override
  public Keyboard.Listener keyboardListener ()
  {
    return keyListener;
  }

  private final Keyboard.Listener keyListener = new Keyboard.Adapter() {

    @Override
    public void onKeyDown (Keyboard.Event event) {
      // Number keys map to list positions by their distance from K1, e.g. K1 gives index 0 and K3
      // gives index 2; keys outside the list's range are ignored.
      int demoIndex = event.key().ordinal() - Key.K1.ordinal();
      if (demoIndex >= 0 && demoIndex < troncho.menuItems.size()) {
        troncho.activateDemo(troncho.menuItems.get(demoIndex));
      }
    }
  };

  /**
   * These shortcuts rely on fixed positions in menuItems: index 3 for settings, 2 for levels and 4
   * for the shop.
   */
  public void showSetting () {
    troncho.activateDemo(troncho.menuItems.get(3));
  }

  public void showLevels () {
    troncho.activateDemo(troncho.menuItems.get(2));
  }

  public void showMenu () {
    troncho.backToMenu();

  }

  public void showShop () {
    troncho.activateDemo(troncho.menuItems.get(4));

  }

  /**
   * Platform hooks implemented outside this class and stored in the static fields above.
   */
  public static interface BrowserOpen
  {
    void open (String val);

  }

  public static interface InappBillingHandler
  {
    void buy (String sku);

  }

  public static interface AlertDialogClickedButton
  {
    public void clicked ();

  }

}
