/*
 * Entity is the base for everything drawn in the game. Each constructor stores the position and
 * angle, creates an image layer and asks TronchoController for "images/" plus getImageName. When
 * the image arrives it calls initPreLoad, sizes and places the layer, registers the image with the
 * asset watcher if one was given, and then calls initPostLoad. Subclasses can use the sound
 * throttle by calling soundStarted and canPlaySound, while update counts down the wait.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoWorld;

import playn.core.AssetWatcher;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.util.Callback;

public abstract class Entity 
{
	protected TronchoWorld tronchoWorld;
	protected float x, y, angle;
	protected Image image;
	protected ImageLayer layer;
	protected int maxWaitForSound = 100;
	/**
	 * Starts at -1, so canPlaySound is true before any sound has been played.
	 */
	protected int waitForSound = -1;
	protected String type;
	protected AssetWatcher assetWatcher = null;

	// create new Entity
	public Entity(TronchoWorld gameWorld, float px, float py, float pangle) {
		create(gameWorld, px, py, pangle, null);
	}

	// create new Entity
	public Entity(TronchoWorld gameWorld, float px, float py, float pangle,
			String type, AssetWatcher assetWatcher) {
		this.assetWatcher = assetWatcher;
		create(gameWorld, px, py, pangle, type);
	}
	
	/**
	 * initializes the entity and loads its image
	 */
	private void create(final TronchoWorld gameWorld, float px, float py,
			float pangle, String type) 
	{
		this.tronchoWorld = gameWorld;
		this.x = px;
		this.y = py;
		this.angle = pangle;
		this.type = type;
		
		layer = PlayN.graphics().createImageLayer();
		// getImageName, getWidth and getHeight may run during this superclass constructor, before
		// subclass field initializers, so their overrides cannot rely on subclass fields.
		TronchoController.getImage("images/" + getImageName(),
				new Callback<Image>() {
					@Override
					public void onSuccess(Image img) {
						// An entity cleared before its image arrived is not drawn.
						if (layer.destroyed()) {
							return;
						}
						image = img;
						layer.setImage(image);
						initPreLoad(gameWorld);
						layer.setWidth(image.width());
						layer.setHeight(image.height());
						// The origin is placed at the image centre, so the translation sets the
						// centre; the scale maps pixels to world units, e.g. 200 px wide and
						// getWidth 7 gives 0.035.
						layer.setOrigin(image.width() / 2, image.height() / 2);
						layer.setScale(getWidth() / image.width(), getHeight()
								/ image.height());
						layer.setTranslation(x, y);
						layer.setRotation(angle);
						if (assetWatcher != null) {
							assetWatcher.add(img);
						}
						
						initPostLoad(gameWorld);
					}

					@Override
					public void onFailure(Throwable err) {
						PlayN.log().error("Error loading image: " + err.getMessage());
					}
				});
	}
	
	public abstract void initPreLoad(TronchoWorld gameWorld);
	public abstract void initPostLoad(TronchoWorld gameWorld);

	public void paint(float alpha) {

	}

	public void update(float delta) {
		// Counts down once per update, so after soundStarted, 100 updates pass before canPlaySound
		// is true again.
		if (waitForSound > 0) {
			waitForSound--;
		}
	}

	abstract String getImageName();

	abstract float getWidth();

	abstract float getHeight();

	public void setPos(float x, float y) {
		// Moves only the layer; the x and y fields keep their constructor values.
		this.layer.setTranslation(x, y);
	}

	public void setAngle(float a) {
		this.layer.setRotation(a);
	}

	public Image getImage() {
		return this.image;
	}

	protected void soundStarted() {
		waitForSound = maxWaitForSound;
	}

	protected boolean canPlaySound() {
		return waitForSound <= 0;
	}

	public void clear() {
		layer.destroy();
	}

}
