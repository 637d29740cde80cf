/*
 * Tree1 variant that only swaps in the tree2.png image.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import playn.core.Image;

public class Tree2 extends Tree1 {
	public static String TYPE = "Tree2";
	/**
	 * This hides Tree1's static image, and the getImage override below is what makes the new one
	 * drawn.
	 */
	protected static Image image = loadImage("tree2.png");

	public Tree2(BasicWorld peaWorld, float x, float y, float angle) {
		super(peaWorld, x, y, angle);
	}

	public Image getImage() {
		return image;
	}

}
