/*
 * Builds and runs the settings screen. init creates a group layer and a tripleplay Interface, then
 * lays out rows of toggle and choice buttons. Each click changes a static field on
 * TronchoController, stores it under a storage key, and refreshes the captions through
 * resetSetting. Paid choices (two steps, and the fast and fire troncho types) check
 * Products.isItemActive and otherwise go to Menu.billingHandler.buy. update and paint drive the
 * interface only while iface is set, and pause drops the pointer listener and destroys the layer,
 * so init must run again before the screen is reused.
 */
package com.dranora.games.troncho.core;

import playn.core.Font;
import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.PlayN;
import playn.core.util.Callback;

import react.UnitSlot;

import tripleplay.ui.Background;
import tripleplay.ui.Button;
import tripleplay.ui.Group;
import tripleplay.ui.Icons;
import tripleplay.ui.Interface;
import tripleplay.ui.Label;
import tripleplay.ui.Root;
import tripleplay.ui.Style;
import tripleplay.ui.Styles;
import tripleplay.ui.Stylesheet;
import tripleplay.ui.layout.AxisLayout;

public class Setting extends MenuItem {

	/**
	 * Title caption, also reused for the free-mode notice on the 180-second button; resetSetting
	 * puts the plain text back.
	 */
	private Label titleLabel;
	/**
	 * Group layer that holds the root; created in init, destroyed and nulled in pause.
	 */
	private GroupLayer layer;
	/**
	 * Non-null only between init and pause; update, paint and pause use it as the sign that the
	 * screen is live.
	 */
	private Interface iface;
	Troncho troncho;
	private Button soundButton;
	private Button timeButton180;
	private Button timeButton120;
	private Button timeButton90;
	private Button timeButton60;
	private Button stepsButton3;
	private Button stepsButton2;
	private Label timeLabel;
	/**
	 * musicLabel, stepsLabel and soundLabel are Buttons with no click handler, used as captions
	 * beside their controls; only stepsLabel's text changes, through resetSetting.
	 */
	private Button musicLabel;
	private Button stepsLabel;
	private Button soundLabel;
	private Button musicsButton;

	public Setting(Troncho troncho) {
		this.troncho = troncho;
	}

	@Override
	public String name() {
		return "Setting";
	}

	@Override
	public void init() {

		// Ads stay shown on this screen; Shop hides them in its own init.
		Troncho.showAds();

		layer = PlayN.graphics().createGroupLayer();
		PlayN.graphics().rootLayer().add(layer);
		iface = new Interface();
		Font font = PlayN.graphics().createFont("Helvetica",
				Font.Style.BOLD_ITALIC, 20);

		// Only this style set goes into the stylesheet below, so every Button here gets this
		// background, font and text colour, plus the inherited backgroundcolorSelected when
		// selected.
		Styles buttons = Styles
				.none()
				.add(Style.BACKGROUND.is(Background
						.solid(571539626)), Style.FONT.is(font),
						Style.COLOR.is(-14518528)).addSelected(
						Style.BACKGROUND.is(Background
								.solid(backgroundcolorSelected)));
		Styles labels = Styles.none()
				.add(Style.BACKGROUND.is(Background
						.solid(1431655765)), Style.FONT.is(font))
				.addSelected(Style.BACKGROUND.is(Background
						.solid(-1431655766)));
		Styles buttons2 = Styles
				.none()
				.add(Style.BACKGROUND.is(Background
						.solid(1997602986)), Style.FONT.is(font))
				.addSelected(Style.BACKGROUND.is(Background
						.solid(286331153)));

		Stylesheet sheet2 = Stylesheet.builder().add(Button.class, buttons)
				.create();

		// Vertical root with 30-pixel gaps, sized to the whole screen so its background fills it.
		Root root = iface.createRoot(AxisLayout.vertical().gap(30), sheet2);
		root.setSize(PlayN.graphics().width(), PlayN.graphics().height());

		root.addStyles(Styles.make(Style.BACKGROUND.is(Background
				.solid(backgroundcolor))));
		layer.add(root.layer);

		Button play = new Button("");

		titleLabel = new Label("Setting");
		Group audioButtons = new Group(AxisLayout.horizontal().gap(20)
				.offEqualize());

		Group typeButtons = new Group(AxisLayout.horizontal().gap(20)
				.offEqualize());

		Group navigationButtons = new Group(AxisLayout.horizontal().gap(20)
				.offEqualize());
		// The rows start at indices 0 to 3 in this order; the steps and time rows are inserted
		// between them at the end of init.
		root.add(titleLabel, audioButtons, typeButtons, navigationButtons);

		play.clicked().connect(new UnitSlot() {

			public void onEmit() {
				TronchoController.clickButton();
				// Starts whichever level the controller reports as current.
				troncho.selectLevel(TronchoController.getLevelNum());
			}

		});

		Button back = new Button("");
		loadImageN(back, "backtomenu.png");
		back.clicked().connect(new UnitSlot() {

			public void onEmit() {
				troncho.backToMenu();
				TronchoController.clickButton();
			}

		});
		navigationButtons.add(back);
		navigationButtons.add(play);

		soundLabel = new Button("Sound");
		musicLabel = new Button("Music");
		stepsLabel = new Button("Steps");
		timeLabel = new Label("Time");
		loadImageN(play, "play.png");
		audioButtons.add(soundLabel);

		// The labels must exist before this call, because resetSetting writes to titleLabel,
		// timeLabel and stepsLabel; settings load afterwards, and the sound and music icons below
		// read the loaded flags.
		resetSetting();
		TronchoController.loadSettings();
		soundButton = new Button("");
		if (TronchoController.soundOn)
			loadImageN(soundButton, "on.png");
		else
			loadImageN(soundButton, "off.png");

		audioButtons.add(soundButton);
		soundButton.clicked().connect(new UnitSlot() {

			public void onEmit() {
				// Flips the flag, stores it under soundon as the string "true" or "false", then
				// swaps the icon to match the new value.
				TronchoController.soundOn = !TronchoController.soundOn;
				TronchoController.storage().setItem("soundon",
						"" + TronchoController.soundOn);

				resetSetting();
				if (TronchoController.soundOn)
					loadImageN(soundButton, "on.png");
				else
					loadImageN(soundButton, "off.png");
			}

		});
		musicsButton = new Button("");
		if (TronchoController.musicOn)
			loadImageN(musicsButton, "on.png");
		else
			loadImageN(musicsButton, "off.png");
		audioButtons.add(musicLabel);
		audioButtons.add(musicsButton);
		musicsButton.clicked().connect(new UnitSlot() {

			public void onEmit() {
				// Same toggle as sound, stored under musicon.
				TronchoController.musicOn = !TronchoController.musicOn;
				TronchoController.storage().setItem("musicon",
						"" + TronchoController.musicOn);
				resetSetting();
				if (TronchoController.musicOn)
					loadImageN(musicsButton, "on.png");
				else
					loadImageN(musicsButton, "off.png");
			}

		});
		stepsButton3 = new Button("");
		loadImageN(stepsButton3, "1steps.png");
		stepsButton3.clicked().connect(new UnitSlot() {

			public void onEmit() {
				// One step needs no product; the stored string matches the value given to the
				// field.
				TronchoController.MAX_COUNTER = 1;
				TronchoController.storage().setItem("MAX_COUNTER", "1");
				resetSetting();
			}

		});

		stepsButton2 = new Button("");
		// The locked or unlocked artwork is chosen here; within this class, nothing else changes
		// this icon.
		loadImageN(stepsButton2,
				Products.isItemActive(Products.item.twosteps.name()) ? "2steps.png"
						: "2steps_locked.png");
		stepsButton2.clicked().connect(new UnitSlot() {

			public void onEmit() {
				// Two steps apply only when the twosteps product is active.
				if (Products.isItemActive(Products.item.twosteps.name())) {
					TronchoController.MAX_COUNTER = 2;
					TronchoController.storage().setItem("MAX_COUNTER", "2");
					resetSetting();
					TronchoController.clickButton();
				}

				Menu.billingHandler.buy(Products.item.twosteps.name());
			}

		});

		timeButton180 = new Button("");
		loadImageN(timeButton180, "180sec.png");
		timeButton180.clicked().connect(new UnitSlot() {

			public void onEmit() {

				TronchoController.clickButton();

				// In free mode the title shows a notice and MAX_TIME stays as it was; the next
				// resetSetting from another button restores the title.
				if (TronchoController.mode == TronchoController.Mode.free) {
					titleLabel
							.text.update("Setting (Setting 180 sec not available in the free version.)");
					return;
				}

				TronchoController.MAX_TIME = 180;
				TronchoController.storage().setItem("MAX_TIME", "180");
				resetSetting();
			}

		});

		timeButton120 = new Button("");
		loadImageN(timeButton120, "120sec.png");
		timeButton120.clicked().connect(new UnitSlot() {

			public void onEmit() {
				TronchoController.MAX_TIME = 120;
				TronchoController.storage().setItem("MAX_TIME", "120");
				resetSetting();
				TronchoController.clickButton();
			}

		});

		timeButton90 = new Button("");
		loadImageN(timeButton90, "90sec.png");
		timeButton90.clicked().connect(new UnitSlot() {

			public void onEmit() {
				TronchoController.MAX_TIME = 90;
				TronchoController.storage().setItem("MAX_TIME", "90");
				resetSetting();
				TronchoController.clickButton();
			}

		});
		timeButton60 = new Button("");
		loadImageN(timeButton60, "60sec.png");
		timeButton60.clicked().connect(new UnitSlot() {

			public void onEmit() {
				TronchoController.MAX_TIME = 60;
				TronchoController.storage().setItem("MAX_TIME", "60");
				resetSetting();
				TronchoController.clickButton();
			}

		});

		// Caption comes from the stored type: "ball1" shows DEFAULT, "fast" shows CRAZY,
		// any other value shows FIRE.
		final Button selectedTroncho = new Button(
				TronchoController.getTronchoType().equals("ball1") ? "DEFAULT"
						: TronchoController.getTronchoType()
								.equals("fast") ? "CRAZY" : "FIRE");
		typeButtons.add(selectedTroncho);

		Button tronchoType = new Button("");
		loadImageN(tronchoType, "troncho_ball1.png");

		typeButtons.add(tronchoType);
		tronchoType.clicked().connect(new UnitSlot() {

			public void onEmit() {
				// The default type needs no product check.
				TronchoController.setTronchoType("ball1");
				selectedTroncho.text.update("DEFAULT");
			}

		});

		Button tronchoType2 = new Button("");
		// An active product's name plus .png gives the unlocked icon, e.g. troncho_fast.png;
		// otherwise the locked image is used.
		loadImageN(
				tronchoType2,
				Products.isItemActive(Products.item.troncho_fast.name()) ? Products.item.troncho_fast
						.name() + ".png" : "troncho_fast_locked.png");
		typeButtons.add(tronchoType2);
		tronchoType2.clicked().connect(new UnitSlot() {

			public void onEmit() {
				if (Products.isItemActive(Products.item.troncho_fast.name())) {
					TronchoController.setTronchoType("fast");
					selectedTroncho.text.update("CRAZY");
				} else {
					Menu.billingHandler.buy(Products.item.troncho_fast.name());
				}
			}

		});

		Button tronchoType3 = new Button("");
		loadImageN(
				tronchoType3,
				Products.isItemActive(Products.item.troncho_fire.name()) ? Products.item.troncho_fire
						.name() + ".png" : "troncho_fire_locked.png");
		typeButtons.add(tronchoType3);
		tronchoType3.clicked().connect(new UnitSlot() {

			public void onEmit() {
				if (Products.isItemActive(Products.item.troncho_fire.name())) {
					// The fire type is stored as "ballfire1"; any stored value other than ball1 or
					// fast reads back as FIRE in the caption logic above.
					TronchoController.setTronchoType("ballfire1");
					selectedTroncho.text.update("FIRE");
				} else {
					Menu.billingHandler.buy(Products.item.troncho_fire.name());
				}
			}

		});

		// The step and time choices get a row each, above back and play.
		root.add(3, new Group(AxisLayout.horizontal().gap(20).offEqualize()).add(stepsLabel,
				stepsButton3, stepsButton2));
		// Index 4 falls right after the steps row inserted at 3, so the back and play row ends up
		// last, at index 5.
		root.add(4, new Group(AxisLayout.horizontal().gap(20).offEqualize()).add(timeLabel,
				timeButton60, timeButton90, timeButton120, timeButton180));
	}

	/**
	 * Rewrites the three captions from the controller's current values, e.g. MAX_TIME 90 and
	 * MAX_COUNTER 1 give "Time 90 sec" and "Steps 1 steps", and clears any notice left in the
	 * title.
	 */
	protected void resetSetting() {

		titleLabel.text.update("Setting");
		timeLabel.text.update("Time " + TronchoController.MAX_TIME + " sec");
		stepsLabel.text.update("Steps " + TronchoController.MAX_COUNTER
				+ " steps");
	}

	/**
	 * Requests images/abc/labels/ plus img and sets the image as the button's icon when it
	 * arrives; on failure the button keeps the icon it had. Static, so Shop reuses it too.
	 */
	public static void loadImageN(final Button button, String img) {
		TronchoController.getImage("images/abc/labels/" + img,
				new Callback<Image>() {
					public void onSuccess(Image image) {
						button.icon.update(Icons.image(image));
					}

					public void onFailure(Throwable cause) {
					}
				});

	}

	@Override
	public void pause() {
		// The pointer listener is cleared only while the interface is live, but layer is destroyed
		// either way, so init must have run since the last pause.
		if (iface != null) {
			PlayN.pointer().setListener(null);
			iface = null;
		}
		layer.destroy();
		layer = null;
	}

	@Override
	public void update(int delta) {
		if (iface != null)
			iface.update(delta);
	}

	@Override
	public void paint(float alpha) {
		// Passes the shared Troncho.clock to the interface instead of the alpha argument.
		if (iface != null)
			iface.paint(Troncho.clock);

	}

	@Override
	public String getIcon() {
		return "images/abc/labels/setting.png";
	}

}
