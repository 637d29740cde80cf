/*
 * Short-lived sparkle that drifts right, shows one of twelve images chosen at random, and spins
 * while its size pulses. A counter goes down by one each update, and removal is requested once it
 * reaches zero. Its width and height are random as well.
 */
package com.dranora.games.core.birdy.entities;

import com.dranora.games.core.BasicWorld;

import java.util.Random;

import playn.core.Image;

public class RandomEffect extends Effect {

	/**
	 * One generator shared by every instance.
	 */
	public static Random random = new Random();

	static final Image image0 = loadImage("randomeffects/0.png");
	static final Image image1 = loadImage("randomeffects/1.png");
	static final Image image2 = loadImage("randomeffects/2.png");
	static final Image image3 = loadImage("randomeffects/3.png");
	static final Image image4 = loadImage("randomeffects/4.png");
	static final Image image5 = loadImage("randomeffects/5.png");
	static final Image image6 = loadImage("randomeffects/6.png");
	static final Image image7 = loadImage("randomeffects/7.png");
	static final Image image8 = loadImage("randomeffects/8.png");
	static final Image image9 = loadImage("randomeffects/9.png");
	static final Image image10 = loadImage("randomeffects/10.png");
	static final Image image11 = loadImage("randomeffects/11.png");
	int elapsed;
	int counter = 100;
	private float direction = -1;

	public RandomEffect(BasicWorld peaWorld, float x, float y, float angle) {
		super(peaWorld, x, y, angle);
	}

	@Override
	public Image getImage() {
		// A new pick on each call, so the image can differ from one call to the next.
		final int imageindex = random.nextInt(12);
		switch (imageindex) {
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
		case 10:
			return image10;
		case 11:
			return image11;
		default:
			return image0;
		}
	}

	@Override
	public void update(float delta) {
		// counter starts at 100, so removal is first requested on the 101st update; the rest of
		// the method still runs that time.
		if (counter <= 0)
			basicWorld.remove(this);
		System.out.print(counter);
		--counter;
		// direction is -1, so x grows and the effect moves right, against the scroll of the
		// blocks.
		x -= getVelocity() * this.direction * delta;
		this.layer.setTranslation(this.x, this.y);

		// elapsed is an int, so the fraction of delta is dropped.
		elapsed += delta;
	}

	@Override
	public void paint(float alpha) {
		// Example: elapsed 40000 gives angle pi/2 and scale about 1, drawn at 1/2.2 and rotated by
		// 5.3 * pi/2.
		float angle = (elapsed + alpha) * 3.1415927f / 80000;
		float scale = (float) Math.sin(angle) + 0.00006f;
		layer.transform().setRotation(angle * 5.3f);
		layer.transform().setUniformScale(scale / 2.2f);
	}

	@Override
	protected float getWidth() {
		// A new random value in [0, 0.05) on each call.
		return 0.05f*random.nextFloat();
	}

	@Override
	protected float getHeight() {		
		return 0.05f*random.nextFloat();
	}

}
