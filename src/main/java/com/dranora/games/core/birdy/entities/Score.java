/*
 * Base for single-digit score sprites. Each subclass supplies a digit through getNumber, and
 * getImage maps it to one of ten abc images, showing any value outside 0-9 as 0. The layer is
 * added to the world's dynamic layer before load, and nothing happens after load.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public abstract class Score extends Entity {

	protected static Image image0 = Entity.loadImage("abc/0.png");
	protected static Image image1 = Entity.loadImage("abc/1.png");
	protected static Image image2 = Entity.loadImage("abc/2.png");
	protected static Image image3 = Entity.loadImage("abc/3.png");
	protected static Image image4 = Entity.loadImage("abc/4.png");
	protected static Image image5 = Entity.loadImage("abc/5.png");
	protected static Image image6 = Entity.loadImage("abc/6.png");
	protected static Image image7 = Entity.loadImage("abc/7.png");
	protected static Image image8 = Entity.loadImage("abc/8.png");
	protected static Image image9 = Entity.loadImage("abc/9.png");

	public Score(BasicWorld peaWorld, float px, float py,float pangle) {
		super(peaWorld,px, py,pangle);
	}

	@Override
	public void initPreLoad(BasicWorld peaWorld) {
		peaWorld.dynamicLayer.add(layer);
	}
	
	@Override
	public void initPostLoad(BasicWorld peaWorld) {
	}
	
	
	@Override
	protected float getWidth() {
		return 1;
	}

	@Override
	protected float getHeight() {
		return 1;
	}
	
	@Override
	public void paint(float alpha) {
		super.paint(alpha);
	}

	@Override
	public Image getImage() {
		// getNumber is evaluated on every call, so the digit follows the current points.
		switch (getNumber()) {
		case 0:
			return image0;
		case 1:
			return image1;
		case 2:
			return image2;
		case 3:
			return image3;
		case 4:
			return image4;
		case 5:
			return image5;
		case 6:
			return image6;
		case 7:
			return image7;
		case 8:
			return image8;
		case 9:
			return image9;
		default:
			return image0;
		}
	}

	/**
	 * Must return 0-9 to show the matching digit.
	 */
	protected abstract int getNumber();
}
