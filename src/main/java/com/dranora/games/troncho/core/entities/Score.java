/*
 * A floating score label that shows one region of a texture atlas, chosen by its ScoreType, and
 * removes itself after a short time. The type string is resolved to a ScoreType on the first
 * getImageName call. initPreLoad cuts that region out and adds it to the dynamic layer. After 35
 * updates paint destroys the layer, and the next update removes the entity.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoWorld;

import playn.core.Image;

public class Score extends Entity {

	public static final String scoreImg = TronchoController.Resource.IMG_SCORE.path;
	public enum ScoreType {
		/**
		 * Each map is the {x, y, width, height} region passed to subImage; the last three entries
		 * use a different atlas image.
		 */
		score_30(30, scoreImg, new float[] { 14, 34, 48, 24 }), 
		score_50(50, scoreImg, new float[] { 4, 0, 47, 16 }), 
		score_100(100, scoreImg, new float[] { 0, 13, 59, 21 }), 
		score_300(300, scoreImg, new float[] { 325, 0, 96, 44 }), 
		score_500(500, scoreImg, new float[] { 64, 0, 82, 30 }), 
		score_1000(1000, scoreImg, new float[] { 149, 0, 90, 52 }),
		score_5000(5000, scoreImg, new float[] { 228, 0, 90, 52 }),
		score_333(333, TronchoController.Resource.IMG_ALLTEXTS.path, new float[] { 308, 5, 76, 25 }),
		score_888(888, TronchoController.Resource.IMG_ALLTEXTS.path, new float[] { 215, 36, 72, 21 }),
		score_444(444, TronchoController.Resource.IMG_ALLTEXTS.path, new float[] { 309, 31, 70, 26 });
		public int val;
		public String img;
		public float[] map;

		ScoreType(int val, String img, float[] map) {
			this.val = val;
			this.img = img;
			this.map = map;
		}
	}

	ScoreType scoreType;
	float x;
	float y;
	int upadtes = 35;
	boolean needToDestroy = false;
	private TronchoWorld gameWorld;
	public Score(TronchoWorld gameWorld, float px, float py, float pangle, String type) {
		super(gameWorld, px, py, pangle, type, null);
		this.gameWorld = gameWorld;
	}

	@Override
	public void initPreLoad(TronchoWorld gameWorld) {
		// Needs scoreType already set, which getImageName does on its first call.
		Image.Region r = image.subImage(scoreType.map[0], scoreType.map[1], scoreType.map[2], scoreType.map[3]);
		layer.setImage(r);
		gameWorld.dynamicLayer.add(layer);
	}

	@Override
	public void initPostLoad(TronchoWorld gameWorld) {

	}

	float getWidth() {
		// Values up to 300 are 2 wide, 301 to 999 are 2.5, and 1000 and up are 3; for example,
		// score_500 gives 2.5.
		return scoreType.val <= 300 ? 2 : scoreType.val < 1000 ? 2.5F : 3;
	}

	float getHeight() {
		return getWidth();
	}

	public String getImageName() {
		if (scoreType == null) {
			setType();
		}

		return scoreType.img;
	}

	public void setType() {
		// Throws IllegalArgumentException if type does not exactly match a ScoreType name.
		scoreType = ScoreType.valueOf(type);
	}

	@Override
	public void paint(float alpha) {
		// Teardown is split: paint destroys the layer and sets the flag, and the following update
		// takes the entity out of the world.
		if (upadtes <= 0) {
			layer.destroy();
			needToDestroy = true;
		}
		super.paint(alpha);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		upadtes--;
		if (needToDestroy) {
			gameWorld.remove(this);
		}
	}
}
