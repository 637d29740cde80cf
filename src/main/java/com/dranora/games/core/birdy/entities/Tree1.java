/*
 * A 5-by-5 scenery entity that draws tree1.png and adds its layer to the world's dynamic layer
 * before loading; it reuses Cloud1's movement.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicGamePage;
import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Tree1 extends Cloud1 {
	public static String TYPE = "Tree1";
	protected static Image image = loadImage("tree1.png");

	public Tree1(BasicWorld peaWorld, float x, float y, float angle) {
		super(peaWorld);
		this.x = x;
		this.y = y;

	}

	public Image getImage() {
		return image;
	}

	public void update(float delta) {
	
		// Skipping super.update keeps the tree still until the game page has started and again
		// once the world stops.
		if (BasicGamePage.start && !BasicWorld.isStop()) {
			super.update(delta);
		 
		}
	}

	@Override
	protected float getWidth() {
		return 5.0f;
	}

	@Override
	protected float getHeight() {
		return 5.0f;
	}

	@Override
	public void initPreLoad(BasicWorld peaWorld) {
		peaWorld.dynamicLayer.add(layer);
	}

	@Override
	public void initPostLoad(BasicWorld peaWorld) {
	}

}
