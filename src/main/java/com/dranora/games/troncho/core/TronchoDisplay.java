/*
 * Singleton that maps level coordinates to the physics world and holds screen geometry. The world
 * is a fixed 60 by 35 area, level positions are shifted by a fixed offset, and the scale is
 * derived from the screen height when the singleton is first built.
 */
package com.dranora.games.troncho.core;

import org.jbox2d.common.Vec2;

import playn.core.PlayN;

public class TronchoDisplay {
	public static final TronchoDisplay INSTANCE = new TronchoDisplay();

	Vec2 offset = new Vec2(7f,2f);
	Vec2 calculatedSize = null;
	Vec2 size = new Vec2(60f,35f);
	private float physUnitPerScreenUnit = -1;
	private Vec2 center;
	
	/**
	 * Runs when INSTANCE is created, so PlayN graphics must exist by then; a 700-pixel-high screen
	 * gives ratio 20 and 0.05 physics units per pixel.
	 */
	private TronchoDisplay() {
		float ratio = PlayN.graphics().height() / size.y;
		physUnitPerScreenUnit = 1 / ratio;
		
		this.center = new Vec2(PlayN.graphics().width()/2, PlayN.graphics().height()/2);

	}

	public Vec2 getOffset() {
		return offset;
	}

	public float getPhysUnitPerScreenUnit() {
		return physUnitPerScreenUnit;
	}

	public Vec2 getSize() {
		return size;
	}

	/**
	 * Cached on the first call, so later changes to the screen size are not reflected.
	 */
	public Vec2 getScreenSize() {
		if (calculatedSize == null) {
		calculatedSize = new Vec2(PlayN.graphics().width(),PlayN.graphics().height());
		}
		return calculatedSize; 
	}
	
	/**
	 * getX and convertFromX are inverses: x 10 becomes 17 and back to 10.
	 */
	public float getX(float x) {
		return offset.x + x;
	}

	public float getY(float y) {
		return offset.y + y;
	}
	public float convertFromX(float x) {
		return x - offset.x;
	}

	public float convertFromY(float y) {
		return y - offset.y;
	}
	
	public Vec2 center() {
		return center;
	}
	
	public Vec2 leftBottom(){
		return new Vec2(20,PlayN.graphics().height()-40);
	}
	



}
