/*
 * Shows a waiting screen. init creates a layer holding a tripleplay root with a "WAIT" title and
 * an empty label. Other code can write progress text to these labels through titleLabel and
 * getLoadedInfoLabel. update and paint drive the interface while it exists, and pause destroys the
 * layer.
 */
package com.dranora.games.troncho.core;

import playn.core.Font;
import playn.core.GroupLayer;
import playn.core.PlayN;

import tripleplay.ui.Background;
import tripleplay.ui.Button;
import tripleplay.ui.Interface;
import tripleplay.ui.Label;
import tripleplay.ui.Root;
import tripleplay.ui.Style;
import tripleplay.ui.Styles;
import tripleplay.ui.Stylesheet;
import tripleplay.ui.layout.AxisLayout;

public class Loading extends MenuItem {

	private Interface iface;
	private GroupLayer layer;
	public Label titleLabel;
	private Label loaded;

	@Override
	public void update(int delta) {
		if (iface != null) iface.update(delta);
	}

	@Override
	public void paint(float alpha) {
		if (iface != null) iface.paint(Troncho.clock);
	}
	@Override
	public String getIcon() {
		return "images/abc/loading.png";
	}
	
	
	@Override
	public String name() {
		return "loading";
	}

	@Override
	public void init() {
		layer = PlayN.graphics().createGroupLayer();
		PlayN.graphics().rootLayer().add(layer);
		iface = new Interface();
		Font font = PlayN.graphics().createFont("Helvetica", 
		        Font.Style.BOLD_ITALIC, 20);
		Styles buttonStyles = Styles.none()
				.add(Style.BACKGROUND.is(Background.solid(0x221100AA)),
						Style.FONT.is(font),
						Style.COLOR.is(0xFF227700))
						.addSelected(Style.BACKGROUND.is(Background.solid(backgroundcolorSelected)));
	
		// stylesheets for the root
		Stylesheet rootSheet = Stylesheet.builder().add(Button.class, buttonStyles).create();
		Root root = iface.createRoot(AxisLayout.vertical().gap(30), rootSheet);
		root.setSize(PlayN.graphics().width(), PlayN.graphics().height());
		root.addStyles(Styles.make(Style.BACKGROUND.is(Background.solid(backgroundcolor))));
		layer.add(root.layer);
		// Kept public so code outside this class can replace the title text.
		titleLabel = new Label("WAIT");
		loaded = new Label("");
		root.add(titleLabel,loaded);
	}
	/**
	 * Returns null until init has run, since the label is created there.
	 */
	public Label getLoadedInfoLabel(){
		return loaded;
	}

	@Override
	public void pause() {
		// Unlike the other screens, this clears neither the interface nor the layer reference, so
		// update and paint keep calling the interface after pause.
		if (layer != null) {
			layer.destroy();
		}
	}
}
