/*
 * Builds the shop screen: a full-screen background root, a slowly rotating background image, and a
 * foreground root with three rows of item buttons above a bottom bar. Paid items call
 * Menu.billingHandler.buy. The two free offers instead hide the rows through replaceButtons and
 * show a description with no and ok buttons, and resetView brings the rows back. The rate ok
 * stores SET_THREE_STEPS_MODE, and the share ok grants a START_TRIAL count once, both in PlayN
 * storage. init begins by calling pause to tear down any earlier build, and pause clears the
 * groups and layer and shows ads again.
 */
package com.dranora.games.troncho.core;

import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.PlayN;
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

public class Shop extends MenuItem {

	/**
	 * The order sets row placement in init: indices 0 and 1 (freetrial, freesteps) go to the first
	 * row, 2 to 6 to the second, and 7 to 9 to the third; the first two are handled locally, and
	 * the rest are product names passed to billing.
	 */
	static final String items[] = new String[] { "freetrial", "freesteps",
			Products.item.fourmissiles.name(), Products.item.boom.name(),
			Products.item.fireball.name(), Products.item.guidedmissile.name(),
			Products.item.lasergun.name(), Products.item.spaceship.name(),
			Products.item.remove_ads.name(), Products.item.all.name() };

	protected ImageLayer backgroundBall;
	private Interface iface;
	private GroupLayer layer;
	private Group mainButtons;
	private Button freetrialButton;
	private Button freestepsButton;
	private Button menu;

	private Button no;
	private Button okRate;
	private Button okShare;
	private Group menuBarButtons;
	private Group line1Buttons;
	private Group line2Buttons;
	private Group line3Buttons;
	int index = 0;
	private Troncho troncho;
	/**
	 * Prefix for shop artwork; each item image is this plus the item name plus .png.
	 */
	static public String shopImages = "images/shop/";

	public Shop(Troncho troncho) {
		this.troncho = troncho;
	}

	@Override
	public void pause() {
		if (iface != null) {
			PlayN.pointer().setListener(null);
			iface = null;
		}
		// Takes the two description buttons out first, then everything else in the main group.
		if (mainButtons != null) {
			mainButtons.remove(freestepsButton);
			mainButtons.remove(freetrialButton);
			mainButtons.removeAll();

		}

		if (layer != null) {
			layer.clear();
			layer.destroy();
			layer = null;
		}
		// Ads come back on leaving the shop, balancing the hideAds call in init.
		Troncho.showAds();
	}

	@Override
	public void update(int delta) {

		if (iface != null)
			iface.update(delta);

	}

	@Override
	public void paint(float alpha) {
		if (iface != null) {
			iface.paint(Troncho.clock);
			if (backgroundBall != null) {
				float rad = backgroundBall.transform().rotation();

				// Adds alpha / 0.1 * pi / 5000 radians per paint, e.g. alpha 0.5 gives 5 * pi /
				// 5000, about 0.0031 radians.
				rad = rad + alpha / 0.1f * 3.1415927f / 5000f;
				backgroundBall.setRotation(rad);
			}
		}

	}

	@Override
	public String getIcon() {
		return "images/abc/labels/shop.png";
	}

	@Override
	public String name() {
		return "shop";
	}

	void loadimage(final Button btn, String img) {
		TronchoController.getImage(img, new Callback<Image>() {

			@Override
			public void onSuccess(Image image) {
				btn.icon.update(Icons.image(image));

			}

			@Override
			public void onFailure(Throwable cause) {
			}
		});

	}

	@Override
	public void init() {
		// Clears any earlier interface, groups and layer so repeated init calls don't stack
		// layers; the showAds inside it is undone by the next line.
		pause();
		Troncho.hideAds();
		this.no = new Button();
		okRate = new Button();
		okShare = new Button();
		freestepsButton = new Button();
		freetrialButton = new Button();

		okRate.clicked().connect(new UnitSlot() {
			@Override
			public void onEmit() {
				resetView();
				Menu.rateUs.open("");
				// Rating turns on three-step mode; the flag is written again on every press of ok.
				PlayN.storage().setItem("SET_THREE_STEPS_MODE", "true");
			}
		});
		loadimage(freestepsButton, shopImages + "freesteps_desc.png");
		okShare.clicked().connect(new UnitSlot() {
			@Override
			public void onEmit() {
				resetView();
				Menu.share
						.open("Try 5 STARS Game: Shoot Sheep, https://play.google.com/store/apps/details?id=");
				// START_TRIAL is set to 5 only on the first share, because SET_TRIAL_MODE is
				// written right after and blocks later grants.
				String value = PlayN.storage().getItem("SET_TRIAL_MODE");
				if (value == null) {
					PlayN.storage().setItem(Products.item.START_TRIAL.name(), "5");
					PlayN.storage().setItem("SET_TRIAL_MODE", "true");
				}

			}
		});
		loadimage(freetrialButton, shopImages + "freetrial_desc.png");

		loadimage(no, shopImages + "no.png");
		loadimage(this.okRate, shopImages + "ok.png");
		loadimage(this.okShare, shopImages + "ok.png");

		// Create the root layer.
		layer = PlayN.graphics().createGroupLayer();
		PlayN.graphics().rootLayer().add(layer);

		// Create the interface manager.
		iface = new Interface();

		menu = new Button();
		Styles buttons = Styles.none();
		// Create a sheet with a style for the button.
		Stylesheet sheet2 = Stylesheet.builder().add(Button.class, buttons)
				.create();

		// create our first root which arranges elements vertically
		Root root = iface.createRoot(AxisLayout.vertical().gap(20), sheet2);
		Setting.loadImageN(menu, "backtomenu.png");
		menu.clicked().connect(new UnitSlot() {
			public void onEmit() {
				resetView();
				troncho.backToMenu();
				TronchoController.clickButton();
			}
		});
		root.setSize(PlayN.graphics().width(), PlayN.graphics().height());

		// The background root is added to the layer first, so the rotating image and then the
		// button root draw on top of it.
		Root root2 = iface.createRoot(AxisLayout.vertical().gap(15), sheet2);
		root2.setSize(PlayN.graphics().width(), PlayN.graphics().height());
		root2.addStyles(Styles.make(Style.BACKGROUND.is(Background
				.solid(backgroundcolor))));
		layer.add(root2.layer);
		backgroundBall = PlayN.graphics().createImageLayer();
		// Placed at (200, 150); its image arrives asynchronously and is set in the callback below.
		backgroundBall.setTranslation(200, 150);
		layer.add(backgroundBall);

		TronchoController.getImage("images/elements/shopbackground.png",
				new Callback<Image>() {
					public void onSuccess(Image image) {
						backgroundBall.setImage(image);
					}

					public void onFailure(Throwable cause) {
					}
				});

		layer.add(root.layer);

		root.add(mainButtons = new Group(AxisLayout.vertical().gap(5)
				.offStretch()), menuBarButtons = new Group(
				AxisLayout.horizontal().gap(5).offStretch()));
		line1Buttons = new Group(AxisLayout.horizontal().gap(5).offStretch());
		line2Buttons = new Group(AxisLayout.horizontal().gap(5).offStretch());
		line3Buttons = new Group(AxisLayout.horizontal().gap(5).offStretch());

		no.clicked().connect(new UnitSlot() {
			public void onEmit() {
				resetView();
			}
		});
		mainButtons.add(line1Buttons);
		mainButtons.add(line2Buttons);
		mainButtons.add(line3Buttons);
		mainButtons.add(freestepsButton);
		mainButtons.add(freetrialButton);
		menuBarButtons.add(menu);
		menuBarButtons.add(no);
		menuBarButtons.add(okRate);
		menuBarButtons.add(okShare);

		// Starts in the list view, with the description and dialog buttons hidden.
		resetView();
		no.setVisible(false);
		okRate.setVisible(false);
		okShare.setVisible(false);

		for (int i = 0; i < items.length; i++) {

			// Copied into a final local so each click handler keeps its own item index.
			final int currindex = i;

			// Create a button for the shop item.
			final Button button = new Button();
			loadimage(button, shopImages + items[i] + ".png");
			// The two free offers show their description, the rest go to billing.
			button.clicked().connect(new UnitSlot() {
				public void onEmit() {
					if (items[currindex].equals("freesteps")) {
						replaceButtons(freestepsButton, okRate);
					} else if (items[currindex].equals("freetrial")) {

						replaceButtons(freetrialButton, okShare);
					} else {
						Menu.billingHandler.buy(Shop.items[currindex]);
						TronchoController.clickButton();
					}
				}

			});

			// For example, i = 5 (lasergun) fails i < 2 but meets i <= 6, so it goes to the second
			// row.
			if (i < 2)
				line1Buttons.add(button);
			else if (i <= 6)
				line2Buttons.add(button);
			else
				line3Buttons.add(button);

		}

		layer.add(root.layer);
	}

	/**
	 * Needs the groups and buttons that init creates; shows the three item rows again and hides
	 * both descriptions and all three dialog buttons.
	 */
	protected void resetView() {
		line1Buttons.setVisible(true);
		line2Buttons.setVisible(true);
		line3Buttons.setVisible(true);
		freestepsButton.setVisible(false);
		freetrialButton.setVisible(false);
		no.setVisible(false);
		okRate.setVisible(false);
		okShare.setVisible(false);

	}

	/**
	 * Hides all three rows and shows the given description with no and the matching ok, e.g.
	 * freestepsButton with okRate, or freetrialButton with okShare.
	 */
	protected void replaceButtons(Button button, Button okbutton) {
		line1Buttons.setVisible(false);
		line2Buttons.setVisible(false);
		line3Buttons.setVisible(false);
		button.setVisible(true);
		no.setVisible(true);
		okbutton.setVisible(true);

	}
}
