/*
 * Runs one playable level as a menu item on PlayN. init clears any previous world, creates a
 * scaled world layer and loads the level file asynchronously; the load callback adds decorations,
 * builds the button interface and the bonus panel, then sets worldLoaded. paint and update do
 * nothing until that flag is set and while paused. Button handlers flip the static menuMode and
 * needToChackMode flags, and the next paint applies them by resizing the root and showing or
 * hiding menu buttons. The pointer listener installed by resuem turns a touch-and-release on the
 * active ball into a force or target vector stored on the ball's body.
 */
package com.dranora.games.troncho.core;

import com.dranora.games.troncho.core.TronchoController.Effects;
import com.dranora.games.troncho.core.TronchoController.Text;
import com.dranora.games.troncho.core.entities.BackgroundImage;
import com.dranora.games.troncho.core.entities.Bonous;
import com.dranora.games.troncho.core.platformer.Camera;

import java.util.ArrayList;
import java.util.HashMap;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Fixture;

import playn.core.Font;
import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.Sound;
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

public class TronchoGame extends MenuItem {

	/**
	 * Set by pause() and cleared by resuem(); while true, paint and update skip all work and
	 * playSound will not start music.
	 */
	private boolean pause;
	/**
	 * Current level number plus one, recomputed by resuem(); the Next button passes it to setLevel
	 * before calling init.
	 */
	private int nextLevel;
	
	/**
	 * True while the pause menu or the how-to-play overlay is open; it stops world updates, hides
	 * the bonus panel and makes touch starts be ignored.
	 */
	static boolean menuMode = false;
	/**
	 * One-shot request read by paint, which lays out the interface for the current menuMode once
	 * and then clears it; code that changes menuMode without setting this leaves the buttons in
	 * their old state.
	 */
	static boolean needToChackMode = true;
	/**
	 * Reset to false by init and read by paint, where it lets Next be enabled and keeps the shop
	 * button hidden.
	 */
	public static boolean passLevel = true;

	/**
	 * Root of the pause/menu interface; addButtons replaces it and paint resizes it.
	 */
	private Root root;
	private GroupLayer ifacelayer;
	private Interface iface;
	private Stylesheet rootSheet;
	private Styles labelButtonStyles;
	private Styles buttonStyles;
	private Styles disableButtonStyles;
	private Button buttonShopNow;
	private Button buttonPause;
	private Button buttonRestart;
	private Button buttonSetting;
	private Button buttonNext;
	private Button levelsButton;
	private Button backToMenuButton;
	private Button level;
	private Button placeholder;
	private Group buttonsHowtoplay;

	/**
	 * The bonus panel's own root, interface and layer, built by buildBonus separately from the
	 * menu interface.
	 */
	private Root bonusRoot;
	private GroupLayer bonusIfacelayer;
	private Interface bonusIface;
	/**
	 * Cleared by init; while true the pointer listener drops every pointer event.
	 */
	protected boolean bonusMode;

	// world events
	HashMap<String, Float> dragedValue = null;
	Vec2 drawMenuPos = null;

	/**
	 * First fixture of the active ball, captured on touch start and cleared on release; a release
	 * only launches when both this and dragedValue are set.
	 */
	private Fixture fixtureBall;
	private static boolean showShare;
	/**
	 * Null until the asynchronous load succeeds.
	 */
	TronchoWorld world = null;
	/**
	 * Scaled by the inverse of physics units per screen unit, so entities placed in physics units
	 * are drawn in pixels; for example 0.05 units per pixel gives a scale of 20.
	 */
	GroupLayer worldLayer;

	/**
	 * Set only after addButtons and buildBonus have run, because paint and update use iface, root
	 * and the bonus objects without null checks.
	 */
	boolean worldLoaded = false;

	private boolean shownExtraSteps = false;

	Camera camera = new Camera();

	/**
	 * Looping background music, created lazily by playSound and handed off by removeSound.
	 */
	private Sound backgroundsound = null;

	@Override
	public String name() {
		return "New Game";
	}

	@SuppressWarnings("unused")
	@Override
	public void init() {
		Troncho.showAds();
		Font font = PlayN.graphics().createFont("Helvetica", Font.Style.BOLD_ITALIC, 28f);
		// Default style for every Button under the menu root.
		buttonStyles = Styles.none().add(Style.BACKGROUND.is(Background.solid(0x11AAAA)))
				.addSelected(Style.BACKGROUND.is(Background.solid(0x111111)));

		disableButtonStyles = Styles.none().add(Style.BACKGROUND.is(Background.solid(0xCC11AAAA)))
				.addSelected(Style.BACKGROUND.is(Background.solid(0x111111)));

		// Used for the "Level:" label and the trial label in the bonus panel.
		labelButtonStyles = Styles.none().add(Style.BACKGROUND.is(Background.solid(0xAA1100AA)))
				.add(Style.FONT.is(font), Style.COLOR.is(0xAA777777))
				.addSelected(Style.BACKGROUND.is(Background.solid(0x11111111)));

		// init() also runs for restart and for the next level, so the previous world's entities
		// and layer are removed before a new world is loaded, and nothing uses it meanwhile.
		if (world != null) {
			world.removeAllEntitiesBeforeYuoDie(true);
			worldLayer.destroy();
			worldLoaded = false;
		}

		// Every new or restarted level starts in play mode; needToChackMode makes the first paint
		// hide the menu buttons.
		passLevel = false;
		needToChackMode = true;
		menuMode = false;
		bonusMode = false;
		shownExtraSteps = false;

		worldLayer = PlayN.graphics().createGroupLayer();
		// Physics units multiplied by this scale give pixels.
		worldLayer.setScale(1 / TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit());
		PlayN.graphics().rootLayer().add(worldLayer);
		// Loading is asynchronous, so everything that needs the world lives in the callback;
		// resuem below runs before it completes, and the pointer handlers check worldLoaded.
		TronchoLoader.CreateWorld(TronchoController.getLevelFileName(), worldLayer,
				new Callback<TronchoWorld>() {
					@Override
					public void onSuccess(TronchoWorld resource) {
						world = resource;
						TronchoController.buildListofaimingdots(world);
						// The decorations are placed as offsets from the display size, e.g. the
						// first one 15 units in from the right edge and 5 units down.
						TronchoController.drawforever(Text.planet, new Vec2(
								TronchoDisplay.INSTANCE.size.x - 15, 5), Effects.deflate);
						TronchoController.drawforever(Text.planet1, new Vec2(7,
								TronchoDisplay.INSTANCE.size.y - 20), Effects.round);
						world.add(new BackgroundImage(world, 20,
								TronchoDisplay.INSTANCE.size.y - 8, 0));
						world.add(new BackgroundImageRight(world, TronchoDisplay.INSTANCE.size.x - 10,
								TronchoDisplay.INSTANCE.size.y - 10, 0));
						TronchoController.draw(Text.taptomove, new Vec2(
								TronchoDisplay.INSTANCE.size.x - 10, 1.5f), 400,
								null);
						TronchoController.playSound("sounds/Micro-ninja-02",0.05f);
						
						// The interfaces are built before worldLoaded becomes true, since paint
						// dereferences them as soon as the flag is set.
						addButtons();
						buildBonus();
						worldLoaded = true;

					}

					@Override
					public void onFailure(Throwable err) {
						// On failure worldLoaded stays false, so paint and update never run for
						// this level.
						err.printStackTrace();
						PlayN.log().error("Error loading pea world: " + err.getMessage());
					}

				});
		// Restart and Next both go through init, so this reinstalls the pointer listener,
		// recomputes nextLevel and restarts the music for the new level.
		resuem();
		if (menuMode && drawMenuPos != null) {
			TronchoController.draw(Text.bubble_green_large, drawMenuPos, 30, Effects.enflate);
			drawMenuPos = null;
		}

	}

	@SuppressWarnings({ "unused" })
	protected void addButtons() {
		// Rebuilding the interface (restart, next level) first tears down the previous layer and
		// root so two menus are never stacked.
		if (ifacelayer != null) {
			ifacelayer.destroy();
			ifacelayer = null;
			iface.destroyRoot(root);
			root.childRemoved();
			iface = null;
		}
		ifacelayer = PlayN.graphics().createGroupLayer();
		// Shifts the whole menu 25 pixels down from the top of the screen.
		ifacelayer.setTranslation(0, 25);
		PlayN.graphics().rootLayer().add(ifacelayer);

		// Create the interface itself.
		iface = new Interface();

		rootSheet = Stylesheet.builder().add(Button.class, buttonStyles).create();
		root = iface.createRoot(AxisLayout.vertical().gap(30), rootSheet);

		// Starts small, holding only the pause button; paint enlarges it to 600x420 when the menu
		// opens.
		root.setSize(130, 40);

		root.addStyles(Styles.make(Style.BACKGROUND.is(Background.solid(0x11))));
		// buttonsMain lays out three columns side by side: pause and menu buttons, the
		// placeholder/shop column, and the how-to-play overlay.
		Group buttons = new Group(AxisLayout.vertical().offStretch());
		Group buttonsMain = new Group(AxisLayout.horizontal().offEqualize().gap(20));
		buttonsHowtoplay = new Group( AxisLayout.vertical().offEqualize().gap(0));
		final Button howtoplay = new Button();
		final Button skip = new Button("skip");
		final Label taphere = new Label();
		skip.clicked().connect(new UnitSlot() {
			
			@Override
			public void onEmit() {
				// The per-level key "skip-howtoplay-" plus the level file name is checked at build
				// time and by paint, so the tutorial stays closed for this level on later loads.
				TronchoController.storage().setItem("skip-howtoplay-"+TronchoController.getLevelFileName(), "true");
			
				buttonsHowtoplay.setVisible(false);
				TronchoGame.menuMode = false;
				TronchoGame.needToChackMode = true;
				TronchoController.clickButton();
				
			}
		});
		buttonsMain.add(buttons);

		// Invisible filler for the right column; paint shows it in the menu when the shop button
		// is not shown or the tutorial is closed.
		placeholder = new Button();
		placeholder.setVisible(false);
		loadImage(placeholder, "placeholder.png");

		final Group rightSideButtons = new Group(AxisLayout.vertical().offStretch().gap(20));
		rightSideButtons.add(placeholder);
		buttonsMain.add(rightSideButtons);
		
		// add shop button when there is no how-to-play left.
		if (!TronchoController.hasHowToplay()) {
			// Hidden at first; paint shows it only in menu mode while the level is not passed.
			buttonShopNow = new Button();
			buttonShopNow.setVisible(false);
			buttonShopNow.clicked().connect(new UnitSlot() {

				@Override
				public void onEmit() {
					TronchoController.showShop();
					TronchoController.storage().removeItem("SHOW_RATE_US_DIALOG");
				}
			});
			loadImage(buttonShopNow, "rateandgetfreesteps.png");
			rightSideButtons.add(buttonShopNow);

		}
		buttonsHowtoplay.add(skip);
		buttonsHowtoplay.add(howtoplay);
		buttonsHowtoplay.add(taphere);


		// Icons load asynchronously; on failure the button is kept without an icon.
		TronchoController.getImage(
				"images/howtoplay/skip.png", new Callback<Image>() {

					@Override
					public void onSuccess(Image result) {
						skip.icon.update(Icons.image(result));
					}

					@Override
					public void onFailure(Throwable cause) {
					}
				});
		TronchoController.getImage(
				"images/howtoplay/taphere.png", new Callback<Image>() {

					@Override
					public void onSuccess(Image result) {
						taphere.icon.update(Icons.image(result));
					}

					@Override
					public void onFailure(Throwable cause) {
					}
				});

		buttonsMain.add(buttonsHowtoplay);
		// main menu for the game.
		root.add(buttonsMain);
		ifacelayer.add(root.layer);

		// The only button visible during play; each click toggles menuMode and asks paint to
		// relayout.
		buttonPause = new Button("");
		loadImage(buttonPause, "pause.png");

		buttonPause.clicked().connect(new UnitSlot() {
			@Override
			public void onEmit() {
				if (menuMode == false) {
					menuMode = true;
					needToChackMode = true;
				} else {
					menuMode = false;
					needToChackMode = true;
				}
				TronchoController.clickButton();
			}

		});
		buttons.add(buttonPause);
		buttons.setVisible(true);
		buttonPause.setVisible(true);

		buttonRestart = new Button("");
		loadImage(buttonRestart, "restart.png");
		buttonRestart.setVisible(false);
		buttonRestart.clicked().connect(new UnitSlot() {

			@Override
			public void onEmit() {
				// Each menu button acts only while menuMode is true, and clears it first so the
				// rebuilt or next screen starts in play mode.
				if (menuMode) {
					menuMode = false;
					needToChackMode = true;
					// The level setting is unchanged, so init reloads the same level file.
					init(); // using to restart.

					TronchoController.clickButton();

				}
			}
		});
		buttons.add(buttonRestart);

		buttonSetting = new Button("");
		loadImage(buttonSetting, "setting-img.png");
		buttonSetting.setVisible(false);
		buttonSetting.clicked().connect(new UnitSlot() {

			@Override
			public void onEmit() {
				if (menuMode) {
					menuMode = false;
					needToChackMode = true;
					TronchoController.showSetting();
					TronchoController.clickButton();
				}
			}
		});
		buttons.add(buttonSetting);

		buttonNext = new Button("");
		loadImage(buttonNext, "next.png");

		buttonNext.setVisible(false);
		buttonNext.clicked().connect(new UnitSlot() {

			@Override
			public void onEmit() {
				if (menuMode) {

					// Changing the level before init makes getLevelFileName return the next file;
					// e.g. on level 3 this sets "4", and init's call to resuem then sets nextLevel
					// to 5.
					TronchoController.setLevel(nextLevel + "");
					menuMode = false;
					needToChackMode = true;
					init(); // using to restart.
					TronchoController.clickButton();

				}
			}
		});
		buttons.add(buttonNext);

		levelsButton = new Button("");
		loadImage(levelsButton, "levels-icon.png");

		levelsButton.setVisible(false);
		levelsButton.clicked().connect(new UnitSlot() {

			@Override
			public void onEmit() {
				if (menuMode) {
					menuMode = false;
					needToChackMode = true;
					TronchoController.showLevels();
					TronchoController.clickButton();
				}
			}
		});
		buttons.add(levelsButton);

		backToMenuButton = new Button("");
		loadImage(backToMenuButton, "backtomenu.png");

		backToMenuButton.setVisible(false);
		backToMenuButton.clicked().connect(new UnitSlot() {

			@Override
			public void onEmit() {
				if (menuMode) {
					TronchoController.showMenu();
					TronchoController.clickButton();
				}
			}
		});

		buttons.add(backToMenuButton);

		// Text is fixed when the interface is built; a new level gets a new label through init.
		level = new Button("Level:" + TronchoController.getLevelNum());
		level.setStyles(labelButtonStyles);
		level.setVisible(false);
		buttons.add(level);



		// Each tap takes the first queued tutorial image (index 0) and shows it; once the queue is
		// empty the overlay is hidden and play resumes.
		howtoplay.clicked().connect(new UnitSlot() {

			@Override
			public void onEmit() {
				TronchoController.clickButton();
				if (TronchoController.hasHowToplay()) {
					menuMode = true;
					String image = TronchoController.getAndRemoveHowToplay(0);
					TronchoController.getImage(
							image, new Callback<Image>() {

								@Override
								public void onSuccess(Image result) {
									howtoplay.icon.update(Icons.image(result));
								}

								@Override
								public void onFailure(Throwable cause) {
								}
							});
				} else {
					buttonsHowtoplay.setVisible(false);

					menuMode = false;
					needToChackMode = true;
				}
			}
		});
		
		// Opens the tutorial on build only when images remain and the player has not chosen skip
		// for this level file; menuMode freezes the world until it closes.
		if (TronchoController.hasHowToplay() && TronchoController.storage().getItem("skip-howtoplay-"+TronchoController.getLevelFileName()) == null) {
			menuMode = true;
			needToChackMode = true;
			String image = TronchoController.getAndRemoveHowToplay(0);
			TronchoController.getImage(
					image, new Callback<Image>() {

						@Override
						public void onSuccess(Image result) {
							howtoplay.icon.update(Icons.image(result));
						}

						@Override
						public void onFailure(Throwable cause) {
						}
					});
		} else {
			buttonsHowtoplay.setVisible(false);
		}
	}

	/**
	 * Loads a label image from images/abc/labels/ into the button's icon; paint also uses it to
	 * swap the Next icon between its enabled and disabled images.
	 */
	private void loadImage(final Button button, String img) {
		TronchoController.getImage(
				"images/abc/labels/" + img, new Callback<Image>() {

					@Override
					public void onSuccess(Image result) {
						button.icon.update(Icons.image(result));
						// Visibility of the whole menu root is set again after each successful
						// image load.
						root.setVisible(true);
					}

					@Override
					public void onFailure(Throwable cause) {
					}
				});
	}

	
	/**
	 * Stops the looping music and detaches it, so the next playSound creates a new sound; returns
	 * null when none was playing.
	 */
	public Sound removeSound(){
		Sound s = backgroundsound;
		if (s != null){
			s.setLooping(false);
			s.stop();
			
		}
		backgroundsound = null;	
		
		return s;
	}
	@Override
	public void shutdown() {
		backgroundsound = null;
		world.removeAllEntitiesBeforeYuoDie(true);
		worldLayer.destroy(); // clear all the graphics.
		worldLayer = null;
		world = null;
		worldLoaded = false;
	}

	@Override
	public void paint(float alpha) {
		// Nothing is drawn before the world finishes loading or while paused.
		if (!pause && worldLoaded) {

			if (worldLoaded) {
				world.paint(alpha);
			}

			if (iface != null)
				iface.paint(Troncho.clock);

			// The layout below runs once per mode change, not every frame.
			if (needToChackMode) {
				needToChackMode = false;
				if (menuMode) {
					// Menu layout: the root grows to 600x420 to hold the full menu.
					root.setSize(600, 420);
					buttonSetting.setVisible(true);
					buttonRestart.setVisible(true);
					// The shop button appears while the level is not passed; otherwise the
					// placeholder fills its slot when no tutorial images remain.
					if (buttonShopNow != null && !passLevel) {
						
						buttonShopNow.setVisible(true);
					} else if (placeholder != null && !TronchoController.hasHowToplay()) {
						placeholder.setVisible(true);
					}

					if (TronchoController.hasHowToplay() && !buttonsHowtoplay.isVisible()) {
						placeholder.setVisible(true);
					} 
					if (!buttonsHowtoplay.isVisible()) {
						placeholder.setVisible(true);
					} 
					buttonNext.setVisible(true);
					backToMenuButton.setVisible(true);
					levelsButton.setVisible(true);
					// getLevelNum must hold a plain integer, or parseInt throws
					// NumberFormatException here.
					int curLevel = Integer.parseInt(TronchoController.getLevelNum());

					boolean showNextButton; 
					// Any stored item whose key is the bare level number, e.g. "3", makes Next
					// available even when passLevel is false.
					if (TronchoController.storage()
							.getItem(curLevel + "") != null ) {
						showNextButton = true;
					} else {
						showNextButton = false;
					}
					
					// Next needs the level to be below mode.maxlevels and either unlocked or
					// passed; e.g. with 20 levels, level 20 always shows the disabled icon.
					if (curLevel < TronchoController.mode.maxlevels && (showNextButton || passLevel)) {
						loadImage(buttonNext, "next.png");
						buttonNext.setEnabled(true);
					} else {
						loadImage(buttonNext, "next-disable.png");
						buttonNext.setEnabled(false);
					}

					// A negative level number also disables the levels button and gives it the
					// disabled image.
					if (curLevel < 0) {
						loadImage(levelsButton, "next-disable.png");
						levelsButton.setEnabled(false);
					} else {
						levelsButton.setEnabled(true);
					}
					level.setVisible(true);

				} else if (!menuMode && root != null) {
					
					// Play layout: the root stays large while an unskipped tutorial remains so the
					// overlay fits, and otherwise shrinks to 140x40 around the pause button.
					if (TronchoController.hasHowToplay() && TronchoController.storage().getItem("skip-howtoplay-"+TronchoController.getLevelFileName()) == null) {

					
					root.setSize(600, 420);
					} else {
						root.setSize(140, 40);
						
					}
					buttonSetting.setVisible(false);
					buttonRestart.setVisible(false);
					if (buttonShopNow != null) {
						buttonShopNow.setVisible(false);
					}
					buttonNext.setVisible(false);
					backToMenuButton.setVisible(false);
					levelsButton.setVisible(false);
					level.setVisible(false);

				}
				iface.paint(Troncho.clock);

			}
			iface.paint(Troncho.clock);

			// draw the bonous.
			bonusRoot.setVisible(true);
			bonusIface.paint(Troncho.clock);

		}
	}

	@Override
	public void update(int delta) {
		// The world only steps during play; opening the menu or the tutorial freezes physics and
		// hides the bonus panel.
		if (!pause && worldLoaded && !menuMode) {
			if (worldLoaded)
				world.update(delta);
			bonusIfacelayer.setVisible(true);
		} else if (bonusIfacelayer != null) {
			bonusIfacelayer.setVisible(false);

		}
	}

	/**
	 * Rebuilds the bonus panel on its own layer, tearing down the previous one first as addButtons
	 * does for the menu.
	 */
	private void buildBonus() {
		if (bonusIfacelayer != null) {
			bonusIfacelayer.destroy();
			bonusIfacelayer = null;
			bonusIface.destroyRoot(bonusRoot);
			bonusRoot.childRemoved();
			bonusIface = null;
		}
		bonusIfacelayer = PlayN.graphics().createGroupLayer();
		PlayN.graphics().rootLayer().add(bonusIfacelayer);

		// Create the interface itself.
		bonusIface = new Interface();

		Styles buttonStyles = Styles.none().add(Style.BACKGROUND.is(Background.solid(0x11)))
				.addSelected(Style.BACKGROUND.is(Background.solid(0x11)));
		Stylesheet rootSheet = Stylesheet.builder().add(Button.class, buttonStyles).create();
		bonusRoot = bonusIface.createRoot(AxisLayout.vertical().gap(30), rootSheet);

		bonusRoot.setSize(150, 280);
		bonusRoot.addStyles(Styles.make(Style.BACKGROUND.is(Background.solid(0x00000011))));

		bonusRoot.add(new Group( AxisLayout.vertical().offStretch()));
		bonusIfacelayer.add(bonusRoot.layer);
		// since it's independent layer.
		bonusIfacelayer.setTranslation(-30, PlayN.graphics().height() - 380);

		// Child 0 is the vertical Group added just above, which receives the bonus buttons.
		addBonusButtons((Group) bonusRoot.childAt(0));
	}

	/**
	 * Creates one button per id, in the order of bonusIds, into the given group. An id counts as
	 * active when it is in the purchased list or a trial is running; both are read once here, so
	 * changes show only after buildBonus runs again. Returns the buttons created.
	 */
	private ArrayList<Button> addBonusButtons(Group group) {
		ArrayList<Button> buttons = new ArrayList<Button>();
		final ArrayList<String> arrayOfActives = Products.getListOfItems();
		int[] bonusIds = new int[] { 1, 6, 10, 12, 13, 11 };
		final boolean isTrial = Products.isItemActive(Products.item.START_TRIAL.name());
		
		for (final int i : bonusIds) {
			Button button = new Button();
			buttons.add(button);
			final Button btn = button;
			group.add(btn);
			// The numeric id as a string is compared with each Bonous.Type value to choose the
			// effect.
			final String type = String.valueOf(i);

			btn.clicked().connect(new UnitSlot() {

				@Override
				public void onEmit() {
					// Only the matching and active bonus applies its effect; an id that is locked
					// or matches no type does nothing here.
					if (type.equals(Bonous.Type.time.val) && (arrayOfActives.contains(type) || isTrial)) {
						TronchoController.addTime(30);
					} else if (type.equals(Bonous.Type.steps.val) && (arrayOfActives.contains(type) || isTrial)) {
						TronchoController.addSteps(3);
					} else if (type.equals(Bonous.Type.fireball.val) && (arrayOfActives.contains(type) || isTrial)) {
						TronchoController.setFireBall(true);
					} else if (type.equals(Bonous.Type.balls.val) && (arrayOfActives.contains(type) || isTrial)) {
						TronchoController.addBalls(20, 20);
					} else if (type.equals(Bonous.Type.shooter.val) && (arrayOfActives.contains(type) || isTrial)) {
						TronchoController.setShooterBall(true);
						TronchoController.draw(Text.startclicks, new Vec2(
								15, 15), 100, null);
					} else if (type.equals(Bonous.Type.ballon.val) && (arrayOfActives.contains(type) || isTrial)) {
						TronchoController.setBallonBall(true);
					} else if (type.equals(Bonous.Type.missile.val) && (arrayOfActives.contains(type) || isTrial)) {
						TronchoController.setMissiles(true);
						TronchoController.draw(Text.startclick, new Vec2(
								15, 15), 100, null);
					} else if (type.equals(Bonous.Type.guidedmissile.val) && (arrayOfActives.contains(type) || isTrial)) {
						TronchoController.setGuidedMissile(true);
						TronchoController.draw(Text.startdrag, new Vec2(
								15, 15), 100, null);
					}
					// hide all the buttons once an active bonus was used.
					if (arrayOfActives.contains(type) || isTrial) {
						bonusRoot.destroyAll();
					}
					// getLevelNum must be numeric here as well, or parseInt throws.
					int cur = Integer.parseInt(TronchoController.getLevelNum());

					if (cur > 0) {
						Products.isItemActive(Products.item.START_TRIAL.name());
					}
				}

			});

			// Icon path comes from the id and its state, e.g. id 6 active gives
			// images/elements/coins/activate_bonous6.png and locked gives locked_bonous6.png.
			TronchoController.getImage(
					"images/elements/coins/" + ((arrayOfActives.contains(type)||isTrial) ? "activate" : "locked") + "_bonous"
							+ i + ".png", new Callback<Image>() {

						@Override
						public void onSuccess(Image result) {
							btn.icon.update(Icons.image(result));
						}

						@Override
						public void onFailure(Throwable cause) {
						}
					});

		}

		// During a trial a label with the trial number and the free.png icon is added below the
		// bonus buttons.
		if (isTrial) {
			final Label trialMsg = new Label( Products.getTrialNumber());
			trialMsg.setStyles(labelButtonStyles);
			TronchoController.getImage(
					"images/elements/coins/free.png", new Callback<Image>() {

						@Override
						public void onSuccess(Image result) {
							trialMsg.icon.update(Icons.image(result));
							root.setVisible(true);
						}

						@Override
						public void onFailure(Throwable cause) {
						}
					});
			
			group.add(trialMsg);
		}
		return buttons;
	}

	protected void onPointerOrTouchEnd(Vec2 event) {
		// Screen coordinates are multiplied by physics units per screen unit, so the release point
		// is in the same units as the ball's body position.
		float x = event.x * TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit();
		float y = event.y * TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit();

		// Only a release that follows an accepted touch start is handled.
		if (dragedValue != null) {
			// A release within 6 physics units of the left edge cancels the shot: the stored
			// coordinates are set to null and nothing is launched.
			if (x <= 6) {
				dragedValue.put("startx", null);
				dragedValue.put("starty", null);
				dragedValue.put("endx", null);
				dragedValue.put("endy", null);
			} else {
				if (TronchoController.isGuidedMissile()) {
					Vec2 guidedMissileEnd = new Vec2(x, y);
					TronchoController.draw(Text.sign, guidedMissileEnd, 30, null);
					world.getActiveBall().setGuidedMissileEnd(guidedMissileEnd);
				}
				dragedValue.put("endx", x);
				dragedValue.put("endy", y);

				// The force is twice the offset from ball to release point; e.g. ball at (10,5)
				// and release at (16,9) give (12,8).
				float m_forcex = (x - fixtureBall.getBody()
						.getTransform().p.x) * 2;
				float m_forcey = (y - fixtureBall.getBody()
						.getTransform().p.y) * 2;

				// Missile modes pass the raw target point instead of a force; either value reaches
				// the body through its user data.
				if (TronchoController.isMissiles() || TronchoController.isGuidedMissile()) {
					fixtureBall.getBody().setUserData(
							new Vec2(
									x, y));
				} else {
					fixtureBall.getBody().setUserData(
							new Vec2(
									m_forcex, m_forcey));
				}
				// Clearing both references makes a later release without a new touch start do
				// nothing.
				fixtureBall = null;
				dragedValue = null;
				TronchoController.draw(Text.large_bubble, new Vec2(
						x, y), 20, Effects.enflate);
				Text num = Text.num0;
				
				try {
					// Looks up the enum constant named "num" plus the counter, e.g. num3; if no
					// such constant exists valueOf throws and num0 stays.
					num = Text.valueOf("num"+TronchoController.counter );
					
				} catch (Exception e) {
				}
				TronchoController.draw(num, new Vec2(
						x, y), 20, Effects.enflate);

			}
		}

	}

	protected void onPointerOrTouchDrag(Vec2 event) {
		// Only guided-missile mode reacts to dragging, leaving a sign marker at each drag point in
		// physics units.
		if (worldLoaded && TronchoController.isGuidedMissile()) {
			float x = event.x * TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit();
			float y = event.y * TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit();
			TronchoController.draw(Text.sign, new Vec2(x, y), 30, null);

		}
	}

	protected void onPointerOrTouchStart(Vec2 event) {
		// Touches are ignored before the world loads and while the menu or tutorial is open.
		if (worldLoaded && !menuMode) {

			// Takes the head of the body's fixture list; a body with no fixtures leaves
			// dragedValue null, so the matching release is ignored.
			fixtureBall = world.getActiveBall().getBody().m_fixtureList;

			if (fixtureBall != null) {

				dragedValue = new HashMap<String, Float>();

				// The start holds the ball's position, not the touch point.
				dragedValue.put("startx", fixtureBall.m_body.getPosition().x );
				dragedValue.put("starty", fixtureBall.m_body.getPosition().y );

				if (TronchoController.isGuidedMissile()) {
					float x = event.x
							* TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit();
					float y = event.y
							* TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit();
					Vec2 guidedMissileStart = new Vec2(x, y);
					TronchoController.draw(Text.sign, guidedMissileStart, 30,
							null);
					world.getActiveBall().setGuidedMissileStart(
							guidedMissileStart);
				}
			}
		}
	}

	@Override
	public void pause() {
		pause = true;
		// With pause set, playSound stops any playing background sound.
		playSound();
		// The button and bonus interfaces leave with the screen; init() builds them again.
		if (ifacelayer != null) {
			ifacelayer.destroy();
			ifacelayer = null;
		}
		if (bonusIfacelayer != null) {
			bonusIfacelayer.destroy();
			bonusIfacelayer = null;
		}
	}

	private void playSound() {
		// Creates, loops at volume 0.35 and plays the music when music is on, none exists and the
		// game is not paused; otherwise it stops the sound when music is off or the game is
		// paused, and resumes it when music is on and the game is running.
		if (TronchoController.musicOn && backgroundsound == null && !pause) {
			PlayN.log().info("loading new backgroundsound backgroundsound  "+(backgroundsound == null ? "is null OK":" is not null ( bg-BAD it shouldn't enter here)"));
			backgroundsound = PlayN.assets().getSound(
										"sounds/POL-two-fat-gangsters-short");
			backgroundsound.setVolume(0.35f);
			backgroundsound.setLooping(true);
			backgroundsound.play();
		} else if (!TronchoController.musicOn && backgroundsound != null) {
			backgroundsound.stop();
		} else if ( backgroundsound != null && TronchoController.musicOn && !pause) {
			backgroundsound.play();
		} else if ( backgroundsound != null && pause) {
			backgroundsound.stop();
		} else {
			if (backgroundsound != null && TronchoController.musicOn && !backgroundsound.isPlaying() && !pause){
				backgroundsound.play();
			}
		}
	}

	@Override
	public void resuem() {
		// getLevelNum must be numeric; e.g. level "7" gives nextLevel 8.
		nextLevel = Integer.parseInt(TronchoController.getLevelNum()) + 1;

		pause = false;
		playSound();

		// setListener replaces the previous listener, so repeated calls leave exactly one set of
		// handlers.
		PlayN.pointer().setListener(new Pointer.Adapter() {
			public void onPointerStart(Pointer.Event event) {
				if (!bonusMode)
					onPointerOrTouchStart(new Vec2(event.x(), event.y()));
			}

			public void onPointerDrag(Pointer.Event event) {
				if (!bonusMode)
					onPointerOrTouchDrag(new Vec2(event.x(), event.y()));
			}

			public void onPointerEnd(Pointer.Event event) {
				if (!bonusMode)
					onPointerOrTouchEnd(new Vec2(event.x(), event.y()));
			}
		});

	}

	@Override
	public String getIcon() {
		return "images/abc/labels/start.png";
	}

	public void showShare() {
		showShare = true;
	}

}
