/*
 * Top-level game object that owns the screens (menu items), makes exactly one of them active, and
 * forwards each frame's update, paint and key events to it. On init it shows a loading screen,
 * preloads a set of images and switches to the menu once a callback has fired for each of them.
 * Switching goes through activateDemo, selectLevel or backToMenu, each of which pauses or shuts
 * down the current screen before starting the next. Static helpers show or hide ads and start
 * purchases through externally supplied handlers.
 */
package com.dranora.games.troncho.core;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import playn.core.Game;
import playn.core.Image;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.PlayN;
import playn.core.Sound;
import playn.core.util.Callback;
import playn.core.util.Clock;

import tripleplay.ui.Icons;

public class Troncho extends Game.Default {
	/**
	 * Set by the constructor and read by the static showAds and hideAds, which skip the call when
	 * it is null.
	 */
	public static myAds myads; 

	/**
	 * Update period in milliseconds, passed to both the game loop and the clock, so 33 gives about
	 * 30 updates per second.
	 */
	static final int rate = 33;

	public static final Clock.Source clock = new Clock.Source(rate);

	/**
	 * Starts true, so hideAds does nothing until showAds has run once.
	 */
	static boolean adshidden=true;

	/**
	 * The screen that receives update, paint and key events; it is null until init sets it to the
	 * loading screen.
	 */
	private MenuItem activeDemo;

	private Loading loading;

	/**
	 * Either key always returns to the menu, whatever screen is active.
	 */
	private Set<Key> backKeys = EnumSet.of(Key.ESCAPE, Key.BACK);

	/*
	 * Different demos to trigger
	 */

	private MenuItem menuDemo = new Menu(this);

	/**
	 * The play screen is also the first entry in menuItems, and selectLevel switches to it.
	 */
	TronchoGame game = new TronchoGame();
	
	public List<MenuItem> menuItems = new ArrayList<MenuItem>();
	
	private Info info = new Info(this);
	
	/**
	 * Paths relative to "images/", merged in init with the controller's Number and Text image
	 * names.
	 */
	String[]  imagesToLoad = {"targets/sheep-icon-hit.png",
			"balls/ball1.png",
			"balls/ballfire1.png",
			"blocks/new/simple_Block_48x48.png",
			"blocks/new/fast_Block_48x48.png",
			"blocks/new/slow_Block_48x48.png",
			"blocks/new/start_Block_48x48.png",
			"abc/labels/start.png",
			"abc/labels/setting.png",
			"abc/labels/levels.png",
			"abc/labels/shop.png",
			"abc/labels/share.png",
			"abc/labels/info.png",
			"abc/0.png",
			"abc/1.png",
			"abc/2.png",
			"abc/3.png",
			"abc/4.png",
			"abc/5.png",
			"abc/6.png",
			"abc/7.png",
			"abc/8.png",
			"abc/9.png",
			"elements/hand.png",
			"elements/spaceship.png",
			"elements/glass2.png",
			"elements/woodbox1.png",
			"elements/woodbox2.png",
			"elements/boomup.png",
			"elements/boomdown.png",
			"elements/boomright.png",
			"elements/boomleft.png",
			"elements/pointer.png",
			"howtoplay/skip.png",
			"howtoplay/taphere.png"

	};


	/**
	 * Counts finished loads, failed ones included, and is compared with images.size() to know when
	 * preloading is done.
	 */
	int loadedImages = 0;
	/**
	 * A set, so a name listed twice is requested once and counted once.
	 */
	final HashSet<String> images = new HashSet<String>();

	public Troncho(myAds ad){
		super(rate);
		menuItems.add(game);
		menuItems.add(info);
		menuItems.add(new LevelSelection(this));
		menuItems.add(new Setting(this));
		menuItems.add(new Shop(this));
		myads=ad; 
	}

	public interface myAds{

		public void deactivateAds();

		public void activateAds() ;
	}

	/**
	 * Calls activateAds on every call, even when ads are already showing.
	 */
	public static void showAds(){
		adshidden = false;


		PlayN.log().debug("start show Ads");
		if (myads!=null) {
			myads.activateAds();
		}
	}

	/**
	 * Only acts when ads were shown, so repeated calls reach deactivateAds once.
	 */
	public static void hideAds(){
		if (adshidden==false){
			PlayN.log().debug("start hide Ads");
			adshidden = true;
			if (myads!=null) {
				myads.deactivateAds();
			}
		}
	}
	
	/**
	 * Pauses the old screen before starting the new one; activating the current screen again
	 * pauses it and then re-inits it.
	 */
	public void activateDemo(final MenuItem d) {
		if (TronchoController.imagesMap==null){
			TronchoController.imagesMap = new HashMap<String,Image>();
		}
		if (activeDemo != null)
			activeDemo.pause();
		activeDemo = d;
		activeDemo.init();

	}

	@Override
	public void init() {

		// set up key bindings
		PlayN.keyboard().setListener(new Keyboard.Adapter() {
			@Override
			public void onKeyDown(Keyboard.Event event) {
				if (backKeys.contains(event.key()))
					activateDemo(menuDemo);
				else {
					// Keys other than the back keys go to the active screen's own listener, if it
					// has one.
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

		// Both branches count the image, so a failed load cannot stall the switch to the menu;
		// only successes update the progress label.
		Callback<Image> callback = new Callback<Image>(){
			@Override
			public void onSuccess(Image image) {
				loadedImages++;
				loading.getLoadedInfoLabel().text.update(loadedImages +" out of "+images.size());
				if (loadedImages>=images.size()) activateDemo(menuDemo);

			}
			@Override
			public void onFailure(Throwable cause) {
				loadedImages++;
				if (loadedImages>=images.size()) activateDemo(menuDemo);
			}

		};

		//pre load images
		for (TronchoController.Number t : TronchoController.Number.values()) {
			images.add(t.img);
		}

		for (TronchoController.Text t : TronchoController.Text.values()) {
			images.add(t.img);
		}

		for (String t : imagesToLoad) {
			images.add(t);
		}

		// Created before any image request, because the callbacks write to its label.
		loading = new Loading();

		// The loading icon is fetched separately; on failure the title simply stays without an
		// icon.
		Image imgLoading=PlayN.assets().getImage(loading.getIcon());
		imgLoading.addCallback(new Callback<Image>() {

			@Override
			public void onSuccess(Image result) {
				loading.titleLabel.icon.update(Icons.image(result));

			}
			@Override
			public void onFailure(Throwable cause) {

			}
		});

		// Made active before the requests go out, so it is painted while images arrive.
		activeDemo = loading;
		loading.init();

		for (String img : images) {
			TronchoController.getImage("images/" +img,callback);
		}

	}

	@Override
	public void update(int delta) {
		// Exceptions from a screen's update are printed and swallowed so the loop keeps running.
		if (activeDemo != null)
			try {
				activeDemo.update(delta);
			}catch (Exception ex){ex.printStackTrace();}
	}

	@Override
	public void paint(float alpha) {
		if (activeDemo != null){
			activeDemo.paint(alpha);
		}
	}

	/**
	 * Unlike activateDemo, this shuts down the current screen, then sets the level and inits the
	 * game before making it active.
	 */
	public void selectLevel(String levelPath) {
		activeDemo.shutdown();
		TronchoController.setLevel(levelPath);
		game.init();
		activeDemo=game;
	}

	public void pause() {
		if (activeDemo != null)
			activeDemo.pause();
	}

	/**
	 * Not null-checked, so it needs init to have set activeDemo first.
	 */
	public void backToMenu() {
		activeDemo.pause();
		activeDemo = menuDemo;
		activeDemo.init();
	}

	public  ArrayList<Sound> removeSound() {
		return game.world.removeSoundsFromTargtes();
	}


	/**
	 * Does nothing when Menu.billingHandler is null.
	 */
	public static void buy(String item) {
		if (Menu.billingHandler!=null){
			Menu.billingHandler.buy(item);
		}

	}
}
