/*
 * Shows the how-to-play screen, which pages through numbered tutorial images with back and next
 * buttons; a start button opens level "-5". init builds a tripleplay Interface on a new group
 * layer. It calls pause first, so a previous layer and interface are torn down before new ones are
 * made. Button icons and tutorial pages load asynchronously, and failed loads are ignored. update
 * and paint forward to the interface only while it exists.
 */
package com.dranora.games.troncho.core;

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

/**
 * The how-to-play screen.
 */
public class Info extends MenuItem {

	private Interface iface;
	private GroupLayer layer;
	private Troncho troncho;
	public static String howtoplayImagesPath="images/howtoplay/";
	
	
	@Override
	public String getIcon() {
		return "images/abc/labels/info.png";
	}
	
	public Info(Troncho troncho){
		this.troncho =troncho;
	}
	
	@Override
	public String name() {
		return "info";
	}
	
	/**
	 * One-based tutorial page, kept within 1..13 by the button handlers. init never resets it, so
	 * reopening the screen resumes on the last page viewed.
	 */
	int index =1;
	private Button next;
	private Button back;
	private Button start;

	@Override
	public void init() {
		// pause destroys any earlier layer and calls showAds, so hideAds must come after it to
		// keep ads hidden on this screen.
		pause();
		Troncho.hideAds();
		totutialImage = new Label();
		layer = PlayN.graphics().createGroupLayer();
		PlayN.graphics().rootLayer().add(layer);
		iface = new Interface();

		next = new tripleplay.ui.Button();
		back = new tripleplay.ui.Button();
		start = new tripleplay.ui.Button();
		// styles for the buttons and labels
		Styles buttonStyles = Styles.none();
			
		// stylesheets for the root
		Stylesheet rootSheet = Stylesheet.builder().add(Button.class, buttonStyles).create();

		Root root = iface.createRoot(AxisLayout.vertical().gap(20), rootSheet);

		// Enable state follows index: at 13 next is disabled, and at 1 back is disabled.
		next.setEnabled(index<13);
		back.setEnabled(index>1);
		next.clicked().connect(new UnitSlot() {
			public void onEmit() {
				// The guard stops index from passing 13 even if a click arrives while the button
				// is disabled.
				if(index<13){
					index++;
					loadToturialImage();
					back.setEnabled(true);
				}
				next.setEnabled(index<13);
				TronchoController.clickButton();
			}
		});
		
		back.clicked().connect(new UnitSlot() {
			public void onEmit() {
				if(index>1){
					index--;
					loadToturialImage();
					next.setEnabled(true);
					
				}
				back.setEnabled(index>1);
			}
		});
		start.clicked().connect(new UnitSlot() {
			public void onEmit() {
				TronchoController.clickButton();
				troncho.selectLevel("-5");
			}
		});
		root.setSize(PlayN.graphics().width(), PlayN.graphics().height());
		root.addStyles(Styles.make(Style.BACKGROUND.is(Background.solid(backgroundcolor))));

		layer.add(root.layer);
		
		root.add(new Group(AxisLayout.horizontal().gap(20).offStretch()).add(back,totutialImage, next), start);
		layer.add(root.layer);
		// Icons are set only when their assets finish loading, so the buttons start without
		// images.
		loadimagesTobuttons();
		
		// Shows the page for the current index, including a value kept from an earlier visit.
		loadToturialImage();
	}
	
	private void loadimagesTobuttons() {
		Image imgNext = PlayN.assets().getImage(howtoplayImagesPath+"next.png");
		imgNext.addCallback(new Callback<Image>() {
			public void onSuccess(Image result) {
				next.icon.update(Icons.image(result));
			}
			@Override
			public void onFailure(Throwable cause) {
			}
		});
		Image imgBack = PlayN.assets().getImage(howtoplayImagesPath+"back.png");
		imgBack.addCallback(new Callback<Image>() {
			public void onSuccess(Image result) {
				back.icon.update(Icons.image(result));
			}
			@Override
			public void onFailure(Throwable cause) {
			}
		});
		Image imgStart = PlayN.assets().getImage(howtoplayImagesPath+"start.png");
		imgStart.addCallback(new Callback<Image>() {
			public void onSuccess(Image result) {
				start.icon.update(Icons.image(result));
			}
			@Override
			public void onFailure(Throwable cause) {
			}
		});
	}
	
	private Label totutialImage = null;
	
	private void loadToturialImage() {
		Image img = PlayN.assets().getImage(getTotutialImage());
		img.addCallback(new Callback<Image>() {
			public void onSuccess(Image result) {
				totutialImage.icon.update(Icons.image(result));
			}
			@Override
			public void onFailure(Throwable cause) {
			}
		});
	}
	private String getTotutialImage() {
		// For example, index 3 gives "images/howtoplay/howtoplay3.png".
		return howtoplayImagesPath+"howtoplay"+index+".png";
	}

	

	

	@Override
	public void pause() {
		Troncho.showAds();
		if (iface != null) {
			// Removes the pointer listener before the interface reference is dropped.
			PlayN.pointer().setListener(null);
			iface = null;
		}
		if (layer != null) {
			layer.destroy();
			layer = null;
		}
	}

	@Override
	public void update(int delta) {
		if (iface != null) iface.update(delta);
	}

	@Override
	public void paint(float alpha) {
		// The interface is painted with the shared Troncho.clock, not the alpha argument.
		if (iface != null) iface.paint(Troncho.clock);
	}
}
