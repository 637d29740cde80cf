/*
 * GeneralImage is a short-lived picture picked from a TronchoController.Text constant. The name of
 * the constant is the first comma-separated part of type, and the constant supplies the image
 * file, an optional crop region, the size and the opacity. Each update lowers a life counter from
 * 30. Once it runs out, paint destroys the layer and flags the entity, and the next update removes
 * it from the world.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoWorld;

import playn.core.Image;

public class GeneralImage extends Entity {


	private TronchoController.Text text;
	private float x;
	private float y;
	int upadtes = 30;
	boolean needToDestroy = false;
	private TronchoWorld gameWorld;

	public GeneralImage(TronchoWorld gameWorld, float px, float py,
			float pangle, String type) 
	{
		super(gameWorld, px, py, pangle, type, null);
		this.gameWorld = gameWorld;
	}

	public void initPreLoad(TronchoWorld gameWorld) 
	{
		// text.map gives x, y, width and height of the region to crop from the loaded image.
		if(text.map != null)
		{
			Image.Region r = this.layer.image().subImage(text.map[0], text.map[1], text.map[2], text.map[3]);
			this.layer.setImage(r);
			
		}
		gameWorld.dynamicLayer.add(this.layer);
	}

	public void initPostLoad(TronchoWorld gameWorld) {
		this.layer.setAlpha(text.ocp);
	}

	@Override
	float getWidth() {

		// Falls back to 3 by 1 units when the Text constant has no size.
		return text.size == null ? 3 : text.size.x;
	}

	@Override
	float getHeight() {

		return text.size == null ? 1 : text.size.y;
	}

	@Override
	String getImageName() {

		// Filled in lazily because Entity's constructor calls getImageName before this class's
		// constructor body runs.
		if (text == null)
			extractType();
		return text.img;
	}

	public void extractType() {

		// "boom_star,x" selects Text.boom_star; an unknown name makes valueOf throw
		// IllegalArgumentException.
		text = TronchoController.Text.valueOf(type.split(",")[0]);
	}

	@Override
	public void paint(float alpha) 
	{
		if(upadtes <= 0)
		{
			layer.destroy();
			needToDestroy = true;
		}
		super.paint(alpha);
	}

	@Override
	public void update(float delta) 
	{
		super.update(delta);
		upadtes--;
		// Removal waits for the paint that sets needToDestroy, so the entity leaves the world one
		// update after its layer is destroyed.
		if(needToDestroy)
		{
			gameWorld.remove(this);
		}
	}
}
