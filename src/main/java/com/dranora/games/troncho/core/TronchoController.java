/*
 * Runs the game's shared state through static fields. A per-tick update() advances time, the step
 * and target counts, pass and fail checks, bonus spawns and power-up countdowns, while paint()
 * turns queued ImageOnScreen requests into visible layers. Those layers come from a pool of hidden
 * ImageLayers that buildListofaimingdots creates for each level: draw queues an image, paint pops
 * a pooled layer for it and loads it through the getImage cache, and once its lifetime counter
 * reaches zero the layer is parked off screen and pushed back. Scores, high scores, coins and
 * settings persist as strings in PlayN storage.
 */
package com.dranora.games.troncho.core;

import com.dranora.games.troncho.core.Products.item;
import com.dranora.games.troncho.core.TronchoWorld.GameState;
import com.dranora.games.troncho.core.entities.Bonous;
import com.dranora.games.troncho.core.entities.Score;
import com.dranora.games.troncho.core.entities.Score.ScoreType;
import com.dranora.games.troncho.core.entities.SmallBall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.Sound;
import playn.core.Storage;
import playn.core.util.Callback;

public class TronchoController {

	/**
	 * HUD image of the steps left. paint creates it lazily through createDrawCounter, and clearAll
	 * sets it back to null.
	 */
	private static ImageOnScreen counterOnScreen;
	/**
	 * Numeric copy of levelNum, refreshed by loadSettings; a value of 0 or below selects the
	 * tutorial step count.
	 */
	private static int curLevelNum;
	public static TronchoWorld gameWorld;
	static ImageLayer layerSrc;
	static ImageLayer layerTarget;
	/**
	 * Draw requests waiting for a pooled layer; paint moves them to onScreenImages while free
	 * layers remain.
	 */
	static Stack<TronchoController.ImageOnScreen> imagesToPaint = new Stack<TronchoController.ImageOnScreen>();
	/**
	 * Pool of hidden layers already added to the world's dynamic layer; buildListofaimingdots
	 * fills it and expiring on-screen images refill it.
	 */
	static Stack<ImageLayer> freeImageLayers = new Stack<ImageLayer>();
	/**
	 * Images showing now; update decrements their counters and paint returns the layer of each one
	 * whose counter reached zero.
	 */
	static Stack<TronchoController.ImageOnScreen> onScreenImages = new Stack<TronchoController.ImageOnScreen>();
	static ArrayList<ImageLayer> listofaimingdots = new ArrayList<ImageLayer>();
	/**
	 * Sounds queued by playSound; update pops and plays them, so they play in reverse order of
	 * queueing.
	 */
	static Stack<Sound> soundsToPlay = new Stack<Sound>();
	/**
	 * Six digit slots of the score, left to right.
	 */
	private static ArrayList<ImageOnScreen> scorebord = new ArrayList<ImageOnScreen>();
	/**
	 * Three digit slots of the time left.
	 */
	private static ArrayList<ImageOnScreen> timer = new ArrayList<ImageOnScreen>();
	static Vec2 aimSrc = null;
	static Vec2 aimTarget = null;
	/**
	 * Steps left for the current jump. tap lowers it, and update fails the level once it drops
	 * below zero while targets remain.
	 */
	public static int counter = -1;
	public static Mode mode = Mode.full;
	static ArrayList<String> howtoplayImaes = new ArrayList<String>();

	/**
	 * can be free or full
	 */
	public enum Mode {
		free(20), full(60);

		/**
		 * Level cap for each mode: 20 for free, 60 for full.
		 */
		int maxlevels;

		Mode(int allowedlevels) {
			this.maxlevels = allowedlevels;
		}
	}

	public static final String allTextsImg2 = Resource.IMG_ALLTEXTS.path;
	public static final String bubbleImg = Resource.IMG_BUBBLE.path;
	public static final String bubbleGreenImg = Resource.IMG_BUBBLE_GREEN.path;
	public static final String signImg = Resource.IMG_SIGN.path;
	
	/**
	 * Loaded images by asset path; getImage fills it and clearImages empties it.
	 */
	public static Map<String, Image> imagesMap = new HashMap<String, Image>();
	/**
	 * Callbacks waiting on a path that is still loading; a key is present only while its load
	 * runs.
	 */
	public static Map<String, List<Callback<Image>>> imagesCallbacks = new HashMap<String, List<Callback<Image>>>();

	/**
	 * One drawable: either a raw asset path in img, or a Text entry that names an image, an
	 * optional atlas region and a size in world units. counter is its lifetime in update ticks,
	 * and angle and scale hold the state that an Effects entry advances.
	 */
	public static class ImageOnScreen {
		public String img;
		Vec2 pos;
		Text text;
		ImageLayer imageLayer;
		int counter;
		Effects effect;
		float angle = 0f;
		float scale = 1f;

		ImageOnScreen() {
		}

		/**
		 * Binds the image to the already assigned imageLayer, so imageLayer and pos must be set
		 * first. With a Text, the path becomes "images/" plus its img and overwrites img. The
		 * layer is set up in the callback, which runs at once when the image is already cached.
		 */
		void loadImage() {
			if (text != null) {
				img = "images/" + text.img;
			}
			getImage(img, new Callback<Image>() {
				@Override
				public void onSuccess(Image image) {
					ImageOnScreen.this.imageLayer.clearHeight();
					ImageOnScreen.this.imageLayer.clearWidth();
					ImageOnScreen.this.imageLayer.setImage(image);
					ImageOnScreen.this.imageLayer.image().clearTexture();
					float imgW = image.width();
					float imgH = image.height();
					// map holds x, y, width and height of a region inside the atlas. Only that
					// region is shown, and its size replaces the full image size.
					if (ImageOnScreen.this.text != null
							&& ImageOnScreen.this.text.map != null) {
						imgW = ImageOnScreen.this.text.map[2];
						imgH = ImageOnScreen.this.text.map[3];
						Image.Region region = image.subImage(
								ImageOnScreen.this.text.map[0],
								ImageOnScreen.this.text.map[1],
								ImageOnScreen.this.text.map[2],
								ImageOnScreen.this.text.map[3]);
						ImageOnScreen.this.imageLayer.setImage(region);
					}
					ImageOnScreen.this.imageLayer.setWidth(imgW);
					ImageOnScreen.this.imageLayer.setHeight(imgH);
					// Centering the origin makes pos the middle of a Text image; a plain path
					// keeps its top-left origin.
					if (ImageOnScreen.this.text != null) {
						ImageOnScreen.this.imageLayer.setOrigin(imgW / 2,
								imgH / 2);
					}
					// Default world size for a Text with no size. Example: Text.score has a map
					// but no size, so its 157 by 29 region is scaled by 3/157 and 1/29 to 3 by 1
					// units.
					float width = 3f;
					float height = 1f;
					if (ImageOnScreen.this.text != null
							&& ImageOnScreen.this.text.size != null) {
						width = ImageOnScreen.this.text.size.x;
						height = ImageOnScreen.this.text.size.y;
					}
					// Scaling converts pixels to world units. num0 is 3 by 3 units, so a
					// 64-pixel-wide image gets a horizontal scale of 3/64.
					if (ImageOnScreen.this.text != null) {
						ImageOnScreen.this.imageLayer.setScale(width / imgW,
								height / imgH);
					}
					ImageOnScreen.this.imageLayer.transform()
							.setTx(ImageOnScreen.this.pos.x);
					ImageOnScreen.this.imageLayer.transform()
							.setTy(ImageOnScreen.this.pos.y);
					ImageOnScreen.this.imageLayer.setVisible(true);
					// Any depth set before loading is replaced by 1000 here, and rotation restarts
					// at zero.
					ImageOnScreen.this.imageLayer.setDepth(1000f);
					ImageOnScreen.this.imageLayer.transform().setRotation(0f);
				}

				@Override
				public void onFailure(Throwable err) {
					PlayN.log().error("fail to load image", err);
				}
			});
		}

		/**
		 * Parks the layer at -100, -100 instead of hiding it, so the same layer can be pushed back
		 * into the pool and reused.
		 */
		public void hide() {
			imageLayer.setTranslation(-100f, -100f);
		}
	}

	public static void clickButton() {
		playSound("sounds/button-11", 0.4f);
	}

	public static void portalSound() {
		playSound("sounds/camera-focus-beep-01", 1f);
	}

	public static void showSetting() {
		menu.showSetting();
	}

	public static void showLevels() {
		menu.showLevels();
	}

	public static void showMenu() {
		menu.showMenu();
	}

	/**
	 * Turns the tick count back by 25 per unit of delta, so delta counts shown seconds. Example:
	 * timePass 250 with MAX_TIME 60 shows 50, and addTime(5) makes it 125, showing 55. Needs the
	 * timer slots from createDrawCounter, since it reads timer.get(0).
	 */
	public static void addTime(int delta) {
		timePass -= 25 * delta;
		draw(Text.extraTime, new Vec2(5 + timer.get(0).pos.x,
				timer.get(0).pos.y - 4), 30, Effects.enflate);
	}

	/**
	 * Can raise counter above MAX_COUNTER. resetCounter only raises low values, so extra steps
	 * carry over. Needs counterOnScreen to exist.
	 */
	public static void addSteps(int steps) {
		counter += steps;
		draw(Text.extraSteps, new Vec2(counterOnScreen.pos.x,
				counterOnScreen.pos.y + 4), 30, Effects.enflate);
	}

	/**
	 * Three small balls at the same point, each with angle 0.
	 */
	public static void addBalls(float x, float y) {
		gameWorld.add(new SmallBall(gameWorld, gameWorld.getWorld(), x, y, 0f,
				"", null));
		gameWorld.add(new SmallBall(gameWorld, gameWorld.getWorld(), x, y, 0f,
				"", null));
		gameWorld.add(new SmallBall(gameWorld, gameWorld.getWorld(), x, y, 0f,
				"", null));
	}

	/**
	 * Bonuses still to spawn this level; loadSettings picks 0 to 2 and setNobonus sets 0 or 1.
	 */
	private static int maxBounoses;

	/**
	 * Per-tick animations applied to an ImageOnScreen. Each has an angleFactor, a scaleFactor and
	 * a scaleFunc naming how scale is recomputed; an entry with no scaleFunc only rotates.
	 */
	public static enum Effects {
		enflate(null, null, null, new Vec2(TronchoDisplay.INSTANCE.size.x, 0f),
				10f, 0.05f, "sin"), deflate(null, null, null, new Vec2(
				TronchoDisplay.INSTANCE.size.x, 0), 10f, 0.0005f, "cos"), round(
				null, null, null, new Vec2(TronchoDisplay.INSTANCE.size.x, 0f),
				10f, 0.0005f, null);

		Vec2 startSize;
		Vec2 endSize;
		Vec2 startPos;
		Vec2 endPos;
		float angleFactor;
		float scaleFactor;
		private String scaleFunc;

		Effects(Vec2 startSize, Vec2 endSize, Vec2 startPos, Vec2 endPos,
				float angleFactor, float scaleFactor, String scaleFunc) {
			this.startSize = startSize;
			this.endSize = endSize;
			this.startPos = startPos;
			this.endPos = endPos;
			this.angleFactor = angleFactor;
			this.scaleFactor = scaleFactor;
			this.scaleFunc = scaleFunc;
		}

		/**
		 * Turns the image by counter / angleFactor * pi / 5000 radians per call. Because counter
		 * falls each update, the turn slows as the image nears expiry. Example: enflate with
		 * counter 30 adds 30 / 10 * pi / 5000, about 0.0019 radians.
		 */
		void update(ImageOnScreen imageOnScreen) {
			imageOnScreen.angle += imageOnScreen.counter / angleFactor * 3.1415927f
					/ 5000f;
			// For "sin", scale is sin(angle) plus scaleFactor. angle starts at 0, so enflate
			// starts at scale 0.05 and grows.
			if ("sin".equals(scaleFunc)) {
				imageOnScreen.scale = (float) Math.sin(imageOnScreen.angle)
						+ scaleFactor;
				imageOnScreen.imageLayer.transform().setUniformScale(
						imageOnScreen.scale);
			} else if ("cos".equals(scaleFunc)) {
				// For "cos", the swing is sin(angle) / 20 around scaleFactor, so the size barely
				// changes.
				imageOnScreen.scale = (float) (Math.sin(imageOnScreen.angle)
						/ 20.0 + scaleFactor);
				imageOnScreen.imageLayer.transform().setUniformScale(
						imageOnScreen.scale);
			}
			imageOnScreen.imageLayer.transform().setRotation(
					imageOnScreen.angle);
		}
	}

	/**
	 * Image paths without the "images/" prefix, which loadImage adds when a Text entry uses them.
	 */
	public static enum Resource {
		IMG_BACKGROUND3("background/open_2_a1.jpg"), IMG_BACKGROUND4(
				"background/blue.jpg"), IMG_ALLTEXTS("abc/alltexts2.png"), 
				IMG_CHANGELEVEL("background/levelchange.png"), 
				IMG_LEVELS("background/levels.png"), 
				IMG_SCORE("abc/alltexts.png"), IMG_SIGN("elements/ball4.png"), IMG_BUBBLE(
				"elements/bubble1.png"), IMG_BUBBLE_GREEN("elements/bubble2.png"), IMG_BUBBLE_RED(
				"elements/bubble3.png");

		public String path;

		Resource(String path) {
			this.path = path;
		}
	}

	/**
	 * Sound cache by key, filled the first time each key is played.
	 */
	static final HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	/**
	 * playSound plays only keys listed here and ignores all others.
	 */
	static String[] avialableSounds = { "sounds/bomb_battleship", "sounds/start",
			"sounds/Pop-01", "sounds/button-11", "sounds/camera-focus-beep-01",
			"sounds/Goat-Bah", "sounds/Yahoo", "sounds/button-11", "sounds/ding",
			"sounds/Beeps-short-01" };

	/**
	 * Every drawable picture. img is the source file, map an optional region given as x, y, width
	 * and height in pixels, and size the shown size in world units; a null size falls back to 3 by
	 * 1 when drawn. Names matter: paint, paintNumber and draw(ScoreType) look entries up with
	 * valueOf, so num0 to num9, number_0 to number_9 and each score_ name passed in must stay.
	 */
	public static enum Text {
		score(allTextsImg2, new float[] { 17, 69, 157, 29 }), level(allTextsImg2, new float[] {
				5, 97, 150, 29 }), bang(allTextsImg2, new float[] { 181, 67, 116,
				22 }), boom(allTextsImg2, new float[] { 186, 96, 103, 22 }), splash(
				allTextsImg2, new float[] { 298, 61, 137, 31 }), newhighscore(
				allTextsImg2, new float[] { 14, 222, 382, 37 }, new Vec2(15, 5),
				1f), clearlevel("abc/clearlevel.png", null, new Vec2(20, 10),
				1f), levelfail("abc/levelfailed.png", null, new Vec2(20, 10),
				1f), highscore("abc/newhighscore.png", null, new Vec2(20, 10),
				1f), click(allTextsImg2, new float[] { 13, 265, 77, 22 }), _star_gray(
				allTextsImg2, new float[] { 323, 121, 55, 42 }), _yellow_gray(
				allTextsImg2, new float[] { 399, 168, 45, 42 }), _restart(
				allTextsImg2, new float[] { 400, 166, 44, 41 },
				new Vec2(4, 4), 1f), _menue(allTextsImg2, new float[] { 400,
				209, 43, 42 }, new Vec2(4, 4), 1f), _pause(allTextsImg2,
				new float[] { 401, 309, 50, 47 }, new Vec2(4, 4), 1f), _sound_on(
				allTextsImg2, new float[] { 315, 252, 49, 42 }), _sound_offf(
				allTextsImg2, new float[] { 364, 252, 53, 44 }), _dash(
				allTextsImg2, new float[] { 393, 105, 25, 27 }), _next(
				allTextsImg2, new float[] { 139, 384, 55, 41 }), _qmark(
				allTextsImg2, new float[] { 400, 133, 32, 29 }), _arrow(
				allTextsImg2, new float[] { 13, 385, 20, 21 }, new Vec2(4, 4),
				1f), _start(bubbleImg, null, new Vec2(4.5f, 4.5f), 0.1f), sign(
				signImg, null, new Vec2(0.3f, 0.3f), 1f), sign_touch(signImg, null,
				new Vec2(0.8f, 0.8f), 1f), bubble(bubbleImg, null, new Vec2(
				2.5f, 2.5f), 1f), large_bubble(bubbleImg, null,
				new Vec2(4.5f, 4.5f), 1f), bubble_green_samll(bubbleGreenImg,
				null, new Vec2(2.5f, 2.5f), 1f), bubble_green_large(
				bubbleGreenImg, null, new Vec2(4.5f, 4.5f), 1f), bubble_red_large(
				Resource.IMG_BUBBLE_RED.path, null, new Vec2(4.5f, 4.5f), 1f), freezeBubble(
				"elements/bubblefreeze.png", null, new Vec2(2.5f, 2.5f), 1f), blueBubble(
				"elements/bubbleblue.png", null, new Vec2(2.5f, 2.5f), 1f), num0(
				"abc/0.png", null, new Vec2(3f, 3f), 1f), num1("abc/1.png",
				null, new Vec2(3f, 3f), 1f), num2("abc/2.png", null, new Vec2(
				3f, 3f), 1f), num3("abc/3.png", null, new Vec2(3f, 3f), 1f), num4(
				"abc/4.png", null, new Vec2(3f, 3f), 1f), num5("abc/5.png",
				null, new Vec2(3f, 3f), 1f), num6("abc/6.png", null, new Vec2(
				3f, 3f), 1f), num7("abc/7.png", null, new Vec2(3f, 3f), 1f), num8(
				"abc/8.png", null, new Vec2(3f, 3f), 1f), num9("abc/9.png",
				null, new Vec2(3f, 3f), 1f), startclick("abc/startclick.png",
				null, new Vec2(10f, 8f), 1f), startclicks("abc/startclicks.png",
				null, new Vec2(10f, 8f), 1f), startdrag("abc/startdrag.png",
				null, new Vec2(10f, 8f), 1f), number_0(allTextsImg2,
				new float[] { 9, 182, 36, 37 }, new Vec2(3, 3), 1f), number_1(
				allTextsImg2, new float[] { 49, 182, 17, 37 }, new Vec2(3, 3),
				1f), number_2(allTextsImg2, new float[] { 69, 182, 30, 37 },
				new Vec2(3, 3), 1f), number_3(allTextsImg2, new float[] { 102,
				182, 29, 37 }, new Vec2(3, 3), 1f), number_4(allTextsImg2,
				new float[] { 133, 182, 26, 37 }, new Vec2(3, 3), 1f), number_5(
				allTextsImg2, new float[] { 160, 182, 31, 37 }, new Vec2(3, 3),
				1f), number_6(allTextsImg2, new float[] { 195, 182, 31, 42 },
				new Vec2(3, 3), 1f), number_7(allTextsImg2, new float[] { 227,
				182, 31, 39 }, new Vec2(3, 3), 1f), number_8(allTextsImg2,
				new float[] { 258, 182, 37, 39 }, new Vec2(3, 3), 1f), number_9(
				allTextsImg2, new float[] { 294, 182, 33, 37 }, new Vec2(3, 3),
				1f), star_yellow("abc/star_yellow.png", null, new Vec2(
				4.5f, 4.5f), 1f), star_blue("abc/star_blue.png", null, new Vec2(
				4.5f, 4.5f), 1f), star_white("abc/star_white.png", null,
				new Vec2(4.5f, 4.5f), 1f), taptomove("abc/taptomove.png", null,
				new Vec2(15f, 2f), 1f), score_30(Score.scoreImg, new float[] {
				14f, 34f, 48f, 24f }), score_50(Score.scoreImg, new float[] {
				4f, 0f, 47f, 16f }), score_100(Score.scoreImg, new float[] {
				0f, 13f, 59f, 21f }), score_300(Score.scoreImg, new float[] {
				325f, 0f, 96f, 44f }), score_500(Score.scoreImg,
				new float[] { 64f, 0f, 82f, 30f }), score_1000(
				Score.scoreImg, new float[] { 149f, 0f, 90f, 52f }), score_5000(
				Score.scoreImg, new float[] { 228f, 0f, 90f, 52f }), score_333(
				Resource.IMG_ALLTEXTS.path, new float[] { 308, 5, 76, 25 },
				new Vec2(3, 3), 1f), score_888(Resource.IMG_ALLTEXTS.path,
				new float[] { 215, 36, 72, 21 }, new Vec2(3, 3), 1f), score_444(
				Resource.IMG_ALLTEXTS.path, new float[] { 309, 31, 70, 26 },
				new Vec2(3, 3), 1f), planet("elements/ball1.png", null,
				new Vec2(13.5f, 13.5f), 0.2f), planet1("elements/ball3.png",
				null, new Vec2(13.5f, 13.5f), 0.2f), fireball(
				"abc/fireball.png", null, new Vec2(9f, 3f), 1f), next(
				"abc/next.png", null, new Vec2(6f, 3f), 1f), extraSteps(
				"abc/extrasteps.png", null, new Vec2(6f, 3f), 1f), extraTime(
				"abc/extratime.png", null, new Vec2(6f, 3f), 1f), boomEffect(
				"elements/boomEffect.png", null, new Vec2(13.5f, 13.5f), 0.2f), boomEffect1(
				"elements/boomEffect1.png", null, new Vec2(13.5f, 13.5f), 0.2f), boomEffect2(
				"elements/boomEffect2.png", null, new Vec2(13.5f, 13.5f), 0.2f), boom_star(
				"abc/boom.png", null, new Vec2(13.5f, 13.5f), 0.2f), fuck_star(
				"abc/fuck.png", null, new Vec2(13.5f, 13.5f), 0.2f), crazy_star(
				"abc/crazy.png", null, new Vec2(13.5f, 13.5f), 0.2f), boomEffect3(
				"elements/boomEffect3.png", null, new Vec2(13.5f, 13.5f), 0.2f), strike(
				"elements/strike.png", null, new Vec2(13.5f, 13.5f), 0.2f), lazerbean(
				"elements/lazerbean.png", null, new Vec2(13.5f, 13.5f), 0.2f), dropboomeffect(
				"elements/dropboomeffect.png", null, new Vec2(3.5f, 13.5f), 0.8f), boomdropdown(
				"elements/coins/bonous12.png", null, new Vec2(2.5f, 4.5f), 1f), coinsadded(
				"abc/coins_added.png", null, new Vec2(5.5f, 5.5f), 1f), coinsneeded(
				"abc/coins_needed.png", null, new Vec2(6.5f, 4.5f), 1f), bottomBackground(
				"elements/bottom.png", null, new Vec2(15f, 5f), 1f), nottimeleft(
				"abc/notimeleft.png", null, new Vec2(20f, 10f), 1f);

		public String img;
		public float[] map;
		public Vec2 size;
		public float ocp;

		/**
		 * Region-only entries have no size, so loadImage uses its 3 by 1 default; ocp is 1.
		 */
		Text(String img, float[] map) {
			this.img = img;
			this.map = map;
			this.size = null;
			this.ocp = 1f;
		}

		Text(String img, float[] map, Vec2 size, float ocp) {
			this.img = img;
			this.map = map;
			this.size = size;
			this.ocp = ocp;
		}
	}

	/**
	 * Progress of same-colour stars in a row. Reaching stage 3 of a colour that has a scoreType
	 * awards that score; drawStar then resets the combo to none and grants a fireball.
	 */
	enum StarCombo {
		none(null), yellow1(null), yellow2(null), yellow3(
				Score.ScoreType.score_888), blue1(null), blue2(null), blue3(
				Score.ScoreType.score_444), white1(null), white2(null), white3(
				Score.ScoreType.score_333);
		ScoreType scoreType;

		StarCombo(Score.ScoreType scoreType) {
			this.scoreType = scoreType;
		}

		/**
		 * Tries each colour in turn and falls back to none when no colour advances the combo,
		 * which also ends a run when the colour changes. Example: yellow2 followed by a blue star
		 * gives none, not blue1.
		 */
		public static StarCombo nextStage(StarCombo currcombo, Text curstar) {
			StarCombo next = checkColor(currcombo, curstar, "yellow");
			if (next == null) {
				next = checkColor(currcombo, curstar, "blue");
				if (next == null) {
					next = checkColor(currcombo, curstar, "blue");
					next = next != null ? next : none;
				}
			}
			return next;
		}

		/**
		 * Returns the next stage for one colour, or null when this colour does not apply. A
		 * matching star moves stage 1 to 2 and stage 2 to 3, and from none it starts at stage 1.
		 * At stage 3 neither "1" nor "2" matches, so the result is null.
		 */
		private static StarCombo checkColor(StarCombo currcombo, Text curstar,
				String color) {
			if (currcombo.name().contains(color)) {
				if (curstar.name().contains(color)) {
					if (currcombo.name().contains("1")) {
						return valueOf(color + "2");
					} else if (currcombo.name().contains("2")) {
						return valueOf(color + "3");
					}
				}
			} else {
				if (curstar.name().contains(color)) {
					if (currcombo == none) {
						return valueOf(color + "1");
					}
				}
			}
			return null;
		}

	}

	/**
	 * Digit glyphs with their value. getAsNumbers looks them up by name, and paintNumber maps each
	 * to the Text entry of the same name.
	 */
	public static enum Number {
		number_0(0, allTextsImg2, new float[] { 9, 182, 36, 37 }), number_1(1,
				allTextsImg2, new float[] { 49, 182, 17, 37 }), number_2(2,
				allTextsImg2, new float[] { 69, 182, 30, 37 }), number_3(3,
				allTextsImg2, new float[] { 102, 182, 29, 37 }), number_4(4,
				allTextsImg2, new float[] { 133, 182, 26, 37 }), number_5(5,
				allTextsImg2, new float[] { 160, 182, 31, 37 }), number_6(6,
				allTextsImg2, new float[] { 195, 182, 31, 42 }), number_7(7,
				allTextsImg2, new float[] { 227, 182, 31, 39 }), number_8(8,
				allTextsImg2, new float[] { 258, 182, 37, 39 }), number_9(9,
				allTextsImg2, new float[] { 294, 182, 33, 41 });

		public int val;
		public String img;
		public float[] map;

		Number(int val, String img, float[] map) {
			this.val = val;
			this.img = img;
			this.map = map;
		}
	}

	/**
	 * Level time in seconds and the steps per jump. The static block below can override both from
	 * storage, and loadSettings does so again.
	 */
	static int MAX_TIME = 60;
	public static int MAX_COUNTER = 1;

	static {
		String maxTime = storage().getItem("MAX_TIME");
		if (maxTime != null) {
			try {
				MAX_TIME = Integer.parseInt(maxTime);
			} catch (Exception e) {
			}
		}
		String maxCounetr = storage().getItem("MAX_COUNTER");
		if (maxCounetr != null) {
			try {
				MAX_COUNTER = Integer.parseInt(maxCounetr);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Frames still painted after the game leaves RUNNING, so the final state shows before paint
	 * stops; clearAll restores it.
	 */
	static int counterToStopPaint = 20;
	/**
	 * Update ticks spent running; timeleft is MAX_TIME minus timePass / 25.
	 */
	private static int timePass;
	private static String levelNum = "1";
	/**
	 * Targets left. addTarget and removeTarget adjust it, and update passes the level when it
	 * reaches 0.
	 */
	private static int totalTargets = 0;
	private static long timeleft = MAX_TIME;
	private static int timeToShowBackgroundLight = 25;
	/**
	 * Ticks until the next bonus may spawn; 0 lets the first one try at once.
	 */
	private static int timeToPlayBouns = 0;
	/**
	 * Time shown on the previous tick; paint redraws the timer only when it differs from timeleft.
	 */
	static long lasttimeleft = 0;

	static {
		levelNum = PlayN.storage().getItem("FIRST_TIME") == null ?
				"-5" : "1";
	}

	static ArrayList<ImageOnScreen> listOfStars = new ArrayList<ImageOnScreen>();
	private static boolean ballonBall = false;
	private static boolean missiles = false;
	private static boolean fireBall = false;
	private static boolean shooterBall = false;
	private static boolean guidedMissile = false;
	private static int ballonBallCounter = -1;
	private static int fireBallCounter = -1;
	private static int missilesCounter = -1;
	private static int shotterBallCounter = -1;
	private static int guidedMissileCounter = -1;
	static int score = 0;
	/**
	 * Vertical position of the latest star. drawStar adds 2 before placing one, and removing a
	 * star takes 2 back.
	 */
	private static int starpos = 3;
	private static StarCombo curStarCombo = StarCombo.none;
	private static ArrayList<ImageOnScreen> planetOnScreen = new ArrayList<ImageOnScreen>();
	public static boolean soundOn = true, musicOn = true;
	private static boolean removeLastStar = false;
	/**
	 * Player's ball style, loaded from storage by loadSettings and saved by setTronchoType.
	 */
	private static String tronchoType = "ball1";
	private static Menu menu;
	private static boolean noBonus=false;

	public static void tap() {
		counter--;
	}

	/**
	 * Image cache shared by every caller. A cached image is handed to the callback right away, on
	 * the caller's own stack. An image still loading gets the callback appended to its pending
	 * list, so each path is fetched from assets only once. A failed load tells every pending
	 * callback, and the next request loads the path again.
	 */
	public static synchronized void getImage(final String imageName,
			final Callback<Image> resourceCallback) {
		if (imagesMap.containsKey(imageName)) {
			resourceCallback.onSuccess(imagesMap.get(imageName));
		} else {
			// The first request for a path creates the pending list, holding its own callback, and
			// starts the load. When the load ends, every queued callback runs in order, then the list
			// is removed.
			if (imagesCallbacks.get(imageName) == null) {
				imagesCallbacks.put(imageName, new ArrayList<Callback<Image>>());
				imagesCallbacks.get(imageName).add(resourceCallback);
				PlayN.log().info("loading imageName to cache " + imageName);
				Image img = PlayN.assets().getImage(imageName);
				img.addCallback(new Callback<Image>() {
					@Override
					public void onSuccess(Image resource) {
						imagesMap.put(imageName, resource);
						for (Callback<Image> callback : imagesCallbacks.get(imageName)) {
							callback.onSuccess(resource);
						}
						imagesCallbacks.remove(imageName);
					}

					@Override
					public void onFailure(Throwable err) {
						PlayN.log().error("can't load " + imageName, err);
						for (Callback<Image> callback : imagesCallbacks.remove(imageName)) {
							callback.onFailure(err);
						}
					}
				});
			} else {
				imagesCallbacks.get(imageName).add(resourceCallback);
			}
		}
	}

	/**
	 * queue the sound for playing, if it is one of the available sounds
	 */
	public static void playSound(String soundKey, float volume) {
		if (soundOn) {
			// Loads a listed sound the first time it is requested, then reuses it. The volume is
			// set on the shared Sound object when it is queued, so two calls before the next
			// update play both copies at the last volume.
			Sound sound = sounds.get(soundKey);
			for (String keyItem : avialableSounds) {
				if (keyItem.equals(soundKey)) {
					if (sound == null) {
						sound = PlayN.assets().getSound(soundKey);
						sounds.put(soundKey, sound);
					}
					if (sound != null) {
						sound.setVolume(volume);
						soundsToPlay.add(sound);
					}
					break;
				}
			}
		}
	}

	public static HashMap<String, Sound> getSounds() {
		return sounds;
	}

	/**
	 * Called when a target is gone: resetCounter awards a star for the steps used on this jump and
	 * refills counter.
	 */
	public static synchronized void removeTarget() {
		totalTargets--;
		resetCounter();
	}

	/**
	 * Normalises the text through parseInt, so "07" becomes "7"; non-numeric input throws
	 * NumberFormatException.
	 */
	public static void setLevel(String level) {
		levelNum = level = "" + Integer.parseInt(level);
	}

	public static String getLevelNum() {
		return levelNum;
	}

	/**
	 * Negative numbers, such as the tutorial's -5, map to the howtoplay folder. Any other number
	 * first marks the first run as over in storage, then builds a path such as
	 * "levels/world_1_level_7.json".
	 */
	public static String getLevelFileName() {
		String s;
		if (levelNum.contains("-")) {
			s = "levels/howtoplay/world_1_level_" + levelNum + ".json";
		} else {
			PlayN.storage().setItem("FIRST_TIME", "false");
			s = "levels/world_1_level_" + levelNum + ".json";
		}
		return s;
	}

	public static void addTarget() {
		totalTargets++;
	}

	/**
	 * Stores the aim points; paint clears them again through paintAimTo.
	 */
	public static void aimTo(Vec2 src, Vec2 target) {
		aimSrc = src;
		aimTarget = target;
	}

	/**
	 * Ignores its arguments and clears both aim points.
	 */
	public static synchronized void paintAimTo(Vec2 src, Vec2 target) {
		aimSrc = null;
		aimTarget = null;
	}

	/**
	 * Tears down per-level state: destroys the layers of every tracked image, empties the queues,
	 * the pool and the star combo, drops gameWorld and restores counterToStopPaint. The loops over
	 * the draw queue and the pool are wrapped, so a failure there is logged and the later steps
	 * still run. The image and sound caches are kept; clearImages empties the image cache.
	 */
	public static void clearAll() {
		howtoplayImaes.clear();
		if(layerSrc!=null)
		layerSrc.destroy();
		if(layerTarget!=null)
		layerTarget.destroy();
		
		for (ImageLayer imageLayer : listofaimingdots) {
			imageLayer.destroy();
		}
		for (ImageOnScreen imageOnScreen : listOfStars) {
			if(imageOnScreen!=null && imageOnScreen.imageLayer!=null)
			imageOnScreen.imageLayer.destroy();
		}
		for (ImageOnScreen imageOnScreen : scorebord) {
			if(imageOnScreen!=null && imageOnScreen.imageLayer!=null)
			imageOnScreen.imageLayer.destroy();
		}
		for (ImageOnScreen imageOnScreen : timer) {
			imageOnScreen.imageLayer.destroy();
		}
		try{
		for (ImageOnScreen imageOnScreen : imagesToPaint) {
			if(imageOnScreen!=null && imageOnScreen.imageLayer!=null)
			imageOnScreen.imageLayer.destroy();
		}
		}catch(Exception e){
			PlayN.log().error("fail to clear imagesToPaint ", e);
		}
		try{
		for (ImageLayer imageLayer : freeImageLayers) {
			if(imageLayer!=null)imageLayer.destroy();
		}
		}catch(Exception e){
			PlayN.log().error("fail to clear freeImageLayers", e);
		}
		listofaimingdots.clear();
		freeImageLayers.clear();
		layerSrc=null;
		layerTarget = null;
		imagesToPaint.clear();
		onScreenImages.clear();
		listOfStars.clear();
		curStarCombo = StarCombo.none;
		soundsToPlay.clear();

		scorebord.clear();
		timer.clear();
		for (ImageOnScreen imageOnScreen : planetOnScreen) {
			if(imageOnScreen!=null && imageOnScreen.imageLayer!=null)
			imageOnScreen.imageLayer.destroy();
		}
		planetOnScreen.clear();
		if (counterOnScreen != null) {
			if (counterOnScreen.imageLayer != null) {
				counterOnScreen.imageLayer.destroy();
			}
			counterOnScreen = null;
		}
		gameWorld = null;
		counterToStopPaint = 20;
	}

	/**
	 * Hides the aim markers without destroying them, so they can be shown again.
	 */
	private static void clearAim(TronchoWorld gameWorld) {
		if (layerSrc != null) {
			layerSrc.setVisible(false);
		}
		if (layerTarget != null) {
			layerTarget.setVisible(false);
		}
		for (ImageLayer imageLayer : listofaimingdots) {
			imageLayer.setVisible(false);
		}
	}

	/**
	 * Starts a level on a new world. loadSettings runs first because it sets curLevelNum and
	 * MAX_COUNTER, which pick the step count: regular levels get MAX_COUNTER, or 3 when the
	 * SET_THREE_STEPS_MODE key exists, and tutorial levels get 4. Score, time and power-up flags
	 * reset, then 170 hidden layers fill the pool.
	 */
	public static void buildListofaimingdots(final TronchoWorld gameWorld) {

		loadSettings();
		if (curLevelNum > 0) {
			counter = (PlayN.storage().getItem("SET_THREE_STEPS_MODE") != null) ? 3
					: MAX_COUNTER;
		} else {
			counter = 4;
		}
		score = 0;
		timeleft = MAX_TIME;
		timePass = 0;
		TronchoController.fireBall = false;
		TronchoController.ballonBall = false;
		fireBallCounter = -1;
		missilesCounter = -1;
		shotterBallCounter = -1;
		shooterBall = false;
		TronchoController.gameWorld = gameWorld;
		PlayN.log().info("buildListofaimingdots");
		for (int i = 0; i < 170; i++) {
			ImageLayer dl = PlayN.graphics().createImageLayer();
			dl.setVisible(false);
			gameWorld.dynamicLayer.add(dl);
			freeImageLayers.add(dl);
		}
		// HUD entries left from an earlier build get layers from the new pool. This assumes
		// scorebord holds 6 entries and timer holds 3, as createDrawCounter makes them when the
		// pool is large enough.
		if (counterOnScreen != null) {
			counterOnScreen.imageLayer = freeImageLayers.pop();
		}
		if (!scorebord.isEmpty()) {
			for (int i = 0; i < 6; i++) {
				scorebord.get(i).imageLayer = freeImageLayers.pop();
			}
		}
		if (!timer.isEmpty()) {
			for (int i = 0; i < 3; i++) {
				timer.get(i).imageLayer = freeImageLayers.pop();
			}
		}
		// The aim markers load asynchronously: 20 dots at 0.3 world units, a source marker at 0.5,
		// and a target marker whose load adds both markers to the world. Neither marker appears
		// before boom3 has loaded.
		getImage("images/" + Text.sign_touch.img, new Callback<Image>() {

			@Override
			public void onSuccess(Image result) {
				final Image image = result;
				for (int i = 0; i < 20; i++) {
					ImageLayer dl = PlayN.graphics().createImageLayer(image);
					listofaimingdots.add(dl);
					dl.setWidth(image.width());
					dl.setHeight(image.height());
					dl.setOrigin(image.width() / 2, image.height() / 2);
					dl.setScale(0.3f / image.width(), 0.3f / image.height());
					dl.setVisible(false);
					dl.setTranslation(10, 10);
					gameWorld.dynamicLayer.add(dl);
				}
				layerSrc = PlayN.graphics().createImageLayer(image);
				layerSrc.setWidth(image.width());
				layerSrc.setHeight(image.height());
				layerSrc.setOrigin(image.width() / 2, image.height() / 2);
				layerSrc.setScale(0.5f / image.width(), 0.5f / image.height());
				getImage("images/booms/boom3.png", new Callback<Image>() {

					@Override
					public void onSuccess(Image resource) {
						final Image imageTarget = resource;
						layerTarget = PlayN.graphics().createImageLayer(
								imageTarget);
						layerTarget.setWidth(imageTarget.width());
						layerTarget.setHeight(imageTarget.height());
						layerTarget.setOrigin(imageTarget.width() / 2,
								imageTarget.height() / 2);
						layerTarget.setScale(0.5f / imageTarget.width(),
								0.5f / imageTarget.height());
						gameWorld.dynamicLayer.add(layerSrc);
						gameWorld.dynamicLayer.add(layerTarget);

					}

					@Override
					public void onFailure(Throwable cause) {
						PlayN.log().error("", cause);
					}
				});

			}

			@Override
			public void onFailure(Throwable cause) {

			}
		});

	}

	/**
	 * Missing keys fall back to defaults. MAX_COUNTER is 2 when the "twosteps" item is active, else
	 * 1.
	 */
	public static void loadSettings() {
		String setting = storage().getItem("soundon");
		if (setting == null) {
			soundOn = true;
		} else {
			soundOn = Boolean.valueOf(setting);
		}
		setting = storage().getItem("musicon");
		if (setting == null) {
			musicOn = true;
		} else {
			musicOn = Boolean.valueOf(setting);
		}
		int defaultMaxCounter = 1;
		setting = storage().getItem("MAX_COUNTER");
		if (setting == null) {
			MAX_COUNTER = Products.isItemActive(Products.item.twosteps.name()) ? 2 : defaultMaxCounter;
		} else {
			MAX_COUNTER = Integer.valueOf(setting);
		}
		setting = storage().getItem("MAX_TIME");
		if (setting == null) {
			MAX_TIME = 60;
		} else {
			MAX_TIME = Integer.valueOf(setting);
		}
		setting = storage().getItem("tronchoType");
		if (setting != null) {
			tronchoType = setting;
		}
		// levelNum must be numeric here; a non-numeric value throws NumberFormatException.
		curLevelNum = Integer.parseInt(getLevelNum());
		if(noBonus){
			maxBounoses=0;
		}else{
			// Picks 0, 1 or 2 bonuses; a random value of 0.9 gives 2.7, which is truncated to 2.
			maxBounoses = (int) (PlayN.random() * 3);
		}
	}

	/**
	 * Queues a Text image for paint with a lifetime of counter update ticks. It has no layer until
	 * paint pops one from the pool, and the returned object can still be changed before it shows.
	 */
	public static ImageOnScreen draw(Text img, Vec2 pos, int counter,
			Effects effect) {
		ImageOnScreen imageOnScreen = new ImageOnScreen();
		imageOnScreen.counter = counter;
		imageOnScreen.imageLayer = null;
		imageOnScreen.pos = pos;
		imageOnScreen.text = img;
		imageOnScreen.effect = effect;
		imagesToPaint.add(imageOnScreen);
		return imageOnScreen;
	}

	/**
	 * One game tick, in this order: star removal, bonus spawn, lifetime countdown, pass and fail
	 * check, time, queued sounds and power-up countdowns.
	 */
	public static void update() {
		// A star removal requested by removeLastStar happens here, and listOfStars must not be
		// empty. The newest star goes onto onScreenImages with counter 0, so the next paint
		// returns its layer to the pool.
		if (removeLastStar) {
			removeLastStar = false;
			int listSize = listOfStars.size();
			ImageOnScreen imageOnScreen = listOfStars.remove(listSize - 1);
			imageOnScreen.counter = 0;
			starpos -= 2;
			onScreenImages.push(imageOnScreen);
		}
		// A bonus spawns only when the cooldown has run out, some remain and a level is built. Each
		// frame has a 70% chance. On a miss the cooldown is not decremented, so the roll repeats
		// next frame.
		if(timeToPlayBouns<=0 && maxBounoses>0 && gameWorld != null){
			if(PlayN.random()>0.3){
				maxBounoses--;
				// Places the bonus with x between ball x and ball x + 10 and y between ball y - 10
				// and ball y; a random value of 0.5 gives exactly ball x + 5, ball y - 5.
				float x = (float) (gameWorld.activeBall.getBody().getTransform().p.x + 5 - (PlayN.random() - 0.5) * 10);
				float y = (float) (gameWorld.activeBall.getBody().getTransform().p.y - 5 - (PlayN.random() - 0.5) * 10);
				float rand = PlayN.random();
				// Time is the fallback type. Only the first test uses rand; each later branch
				// draws a new random number, and three of the types also need the spaceship item.
				String type = Bonous.Type.time.val;
				if (rand > 0.8) {
					type = Bonous.Type.fireball.val;
				} else if (PlayN.random() > 0.75f && Products.isItemActive(item.spaceship.name())) {
					type = Bonous.Type.missile.val;
				} else if (PlayN.random() > 0.65) {
					type = Bonous.Type.shooter.val;
				} else if (PlayN.random() > 0.45) {
					type = Bonous.Type.balls.val;
				} else if (PlayN.random() > 0.35) {
					type = Bonous.Type.steps.val;
				} else if (PlayN.random() > 0.25&& Products.isItemActive(item.spaceship.name())) {
					type = Bonous.Type.ballon.val;
				} else if (PlayN.random() > 0.15&& Products.isItemActive(item.spaceship.name())) {
					type = Bonous.Type.guidedmissile.val;
				}
				gameWorld.addEntity(new Bonous(gameWorld, gameWorld.getWorld(), x, y, 0, type));
				// The next wait is a multiple of 25 ticks from 0 to 975; a random value of 0.5
				// gives (int) 20.0 * 25 = 500.
				timeToPlayBouns = (int) ((PlayN.random()*10)*4)*25;
			}
		}else{
			timeToPlayBouns--;
		}

		for (Iterator<ImageOnScreen> iterator = onScreenImages.iterator(); iterator
				.hasNext();) {
			ImageOnScreen imageOnScreen = iterator.next();
			imageOnScreen.counter--;
		}
		if (gameWorld != null) {
			// Running out of steps with targets left fails the level; totalTargets is zeroed after
			// either result.
			if (gameWorld.getState() == GameState.RUNNING && counter < 0
					&& totalTargets > 0) {
				gameWorld.setFail(false);
				totalTargets = 0;
			} else if (gameWorld.getState() == GameState.RUNNING
					&& totalTargets <= 0) {
				// With all targets gone the level passes. Each star then scores its colour's value
				// through drawRes, which counts only outside RUNNING.
				gameWorld.setPass();
				// add score according to number of jumps
				totalTargets = 0;
				for (ImageOnScreen img : listOfStars) {
					ScoreType scoreType = null;
					if (img.text == Text.star_yellow) {
						scoreType = ScoreType.score_888;
					}
					if (img.text == Text.star_blue) {
						scoreType = ScoreType.score_444;
					}
					if (img.text == Text.star_white) {
						scoreType = ScoreType.score_333;
					}
					if (scoreType != null) {
						drawRes(scoreType, new Vec2(img.pos.x - 6, img.pos.y), 50,
								Effects.enflate);
						playSound("sounds/ding", 0.8f);
					}
				}
				// High scores are stored with the level number as key. A first result or a better
				// one is saved and announced for 3000 ticks.
				String oldRes = storage().getItem(levelNum);
				if (oldRes != null) {
					int oldResInt = Integer.parseInt(oldRes);
					if (oldResInt < score) {
						draw(Text.newhighscore,
								new Vec2(
										TronchoDisplay.INSTANCE.size.x / 2,
										TronchoDisplay.INSTANCE.size.y / 2 + 6),
								3000, null);
						storage().setItem(levelNum, "" + score);
					}
				} else {
					draw(Text.newhighscore,
							new Vec2(TronchoDisplay.INSTANCE.size.x / 2,
									TronchoDisplay.INSTANCE.size.y / 2 + 6),
							3000, null);
					storage().setItem(levelNum, "" + score);
				}

			}
			if (gameWorld.getState() == GameState.RUNNING) {
				// Shown time drops by one every 25 ticks. With MAX_TIME 60, timePass 200 to 274
				// gives 52 to 50, so hideAds runs on each of those 75 ticks.
				timePass++;

				lasttimeleft = timeleft;
				timeleft = MAX_TIME - timePass / 25;
				if (timeleft <= 52 && timeleft >= 50) {
					Troncho.hideAds();
				}
				if (gameWorld.getState() == GameState.RUNNING && timeleft <= 0) {
					gameWorld.setFail(true);
				}
			}
			if (soundOn) {
				while (!soundsToPlay.isEmpty()) {
					Sound sound = soundsToPlay.pop();
					sound.play();
				}
			}
			// Each power-up counts down by one per tick. From zero on, its setter is called with
			// false on every tick; for the three that lock the body, the active ball becomes
			// dynamic again only when none of the other locks is on.
			if (missilesCounter > 0) {
				missilesCounter--;
			} else if (missilesCounter <= 0) {
				setMissiles(false);
			}
			if (guidedMissileCounter > 0) {
				guidedMissileCounter--;
			} else if (guidedMissileCounter <= 0) {
				setGuidedMissile(false);
			}
			if (ballonBallCounter > 0) {
				ballonBallCounter--;
			} else if (ballonBallCounter <= 0) {
				setBallonBall(false);
			}
			if (fireBallCounter > 0) {
				fireBallCounter--;
			} else if (fireBallCounter <= 0) {
				setFireBall(false);
			}
			if (shotterBallCounter > 0) {
				shotterBallCounter--;
				// Warning beep on each of the last 40 ticks.
				if (shotterBallCounter < 40) {
					playSound("sounds/Beeps-short-01", 0.8f);
				}
			} else if (shotterBallCounter <= 0) {
				setShooterBall(false);
			}
		}
	}

	/**
	 * Draws one frame: the steps counter, planet effects, score and timer digits, expiry of
	 * on-screen images, then as many queued images as the pool has layers for. Once the game is no
	 * longer RUNNING it paints counterToStopPaint more frames and after that returns at once.
	 */
	public static void paint() {

		if(gameWorld!=null && gameWorld.getState() != GameState.RUNNING){
			if(counterToStopPaint>0){
				counterToStopPaint--;
			}else{
				return;
			}
		}
		if(counterOnScreen == null){
			createDrawCounter();
			if(!freeImageLayers.isEmpty()){
				counterOnScreen.imageLayer = freeImageLayers.pop();
			}
		}
		// Only num0 to num9 exist, so counter must be at most 9, and a negative counter shows 0.
		// loadImage runs every frame and is served from the cache after the first load.
		if (counter >= 0) {

			counterOnScreen.text = Text.valueOf("num" + counter);

		} else {
			counterOnScreen.text = Text.num0;
		}
		counterOnScreen.loadImage();
		// Planet entries need a non-null effect, since it is updated without a check.
		for (ImageOnScreen imageOnScreen : planetOnScreen) {
			imageOnScreen.effect.update(imageOnScreen);
		}

		paintNumber(scorebord, score, 6);
		// The timer is redrawn only when the shown second changed during the last update.
		if (lasttimeleft != TronchoController.timeleft) {
			paintNumber(timer, (int) TronchoController.timeleft, 3);
		}
		if (freeImageLayers.size() < imagesToPaint.size()) {
			PlayN.log().info(
					"freeImageLayers.size = " + freeImageLayers.size()
							+ ", imagesToPaint.size = "
							+ imagesToPaint.size());
		}
		// Expired images go back to the pool, and the others advance their effect.
		for (Iterator<ImageOnScreen> iterator = onScreenImages.iterator(); iterator
				.hasNext();) {
			ImageOnScreen imageOnScreen = iterator.next();
			if (imageOnScreen.counter <= 0) {
				iterator.remove();
				imageOnScreen.hide();
				freeImageLayers.push(imageOnScreen.imageLayer);
			}
			if (imageOnScreen.effect != null) {
				imageOnScreen.effect.update(imageOnScreen);
			}
		}
		// Images still queued when the pool is empty wait for a later frame.
		for (Iterator<ImageOnScreen> iterator = imagesToPaint.iterator(); iterator
				.hasNext();) {
			if (freeImageLayers.size() <= 0) {
				break;
			}
			if (freeImageLayers.isEmpty()) {
				break;
			}
			ImageOnScreen imageOnScreen = iterator.next();
			imageOnScreen.imageLayer = freeImageLayers.pop();
			imageOnScreen.loadImage();
			onScreenImages.push(imageOnScreen);
			iterator.remove();
		}
		if (aimSrc != null && aimTarget != null) {
			TronchoController.paintAimTo(aimSrc, aimTarget);
		}

	}

	/**
	 * Writes number into the slots right-aligned with leading zeros. Example: 42 with maxLen 6
	 * gives digits 4 and 2 and rest 4, so slots 0 to 3 show 0 and slots 4 and 5 show 4 and 2. list
	 * must hold maxLen slots, and number must be non-negative with at most maxLen digits.
	 */
	private static void paintNumber(ArrayList<ImageOnScreen> list, int number,
			int maxLen) {
		Number[] digits = getAsNumbers(number);
		int rest = maxLen - digits.length;
		int i = 0;
		for (; i < rest; i++) {
			list.get(i).text = Text.number_0;
			list.get(i).loadImage();
		}
		int numIndex = 0;
		for (i = rest; i < maxLen; i++) {
			list.get(i).text = Text.valueOf(digits[numIndex].name());
			list.get(i).loadImage();
			numIndex++;
		}
	}

	/**
	 * Splits the decimal text into digit glyphs; 305 gives number_3, number_0, number_5. A minus
	 * sign has no constant and makes valueOf throw.
	 */
	private static Number[] getAsNumbers(int number) {
		String numberAsTxt = "" + number;
		Number digits[] = new Number[numberAsTxt.length()];
		for (int z = 0; z < digits.length; z++) {
			String s = "" + numberAsTxt.charAt(z);
			digits[z] = Number.valueOf("number_" + s);
		}
		return digits;
	}

	/**
	 * Builds the steps counter at (28, 1.2), six score slots at x 8, 11 and so on up to 23 along
	 * the top, and three timer slots at x 1, 4 and 7, 4 units above the bottom edge. Slots are
	 * added only while the pool has layers, so a short pool gives shorter lists. counter must be 0
	 * to 9 here for the num lookup.
	 */
	public static void createDrawCounter() {
		counterOnScreen = new ImageOnScreen();
		counterOnScreen.counter = 10;
		counterOnScreen.imageLayer = null;
		counterOnScreen.pos = new Vec2(28f, 1.2f);
		counterOnScreen.text = Text.valueOf("num" + counter);
		scorebord.clear();
		for (int i = 0; i < 6; i++) {
			if (!freeImageLayers.isEmpty()) {
				ImageOnScreen numOnScreen = new ImageOnScreen();
				numOnScreen.counter = 10;
				numOnScreen.imageLayer = freeImageLayers.pop();
				numOnScreen.imageLayer.setDepth(40000);
				numOnScreen.pos = new Vec2(i * 3 + 8, 1.2f);
				numOnScreen.text = Text.number_0;
				scorebord.add(numOnScreen);
			}
		}
		timer.clear();
		for (int i = 0; i < 3; i++) {
			if (!freeImageLayers.isEmpty()) {
				ImageOnScreen numOnScreen = new ImageOnScreen();
				numOnScreen.counter = 10;
				numOnScreen.imageLayer = freeImageLayers.pop();
				numOnScreen.imageLayer.setDepth(10000);
				numOnScreen.pos = new Vec2(i * 3 + 1,
						TronchoDisplay.INSTANCE.size.y - 4f);
				numOnScreen.text = Text.number_0;
				timer.add(numOnScreen);
			}
		}
	}

	public static void setCounter(int counterIN) {
		counter = counterIN;
	}

	/**
	 * Scores the jump that just ended; using more than one step earns no star. Example with
	 * MAX_COUNTER 1: counter 1 gives yellow, 0 gives blue and -1 gives none. A counter below
	 * MAX_COUNTER is refilled, while a higher one from addSteps is kept.
	 */
	public static void resetCounter() {
		if (counter == MAX_COUNTER) { // no tap used: yellow star
			drawStar(Text.star_yellow);
		} else if (counter == MAX_COUNTER - 1) { // one tap used: blue star
			drawStar(Text.star_blue);
		}
		if (counter < MAX_COUNTER) {
			counter = MAX_COUNTER;
		}
	}

	public static boolean isMissiles() {
		return missiles;
	}

	/**
	 * Turning on locks the active ball as STATIC for 100 ticks. Turning off frees it only when the
	 * shooter and the guided missile are off too. Needs gameWorld with an active ball.
	 */
	public static void setMissiles(boolean missiles) {
		TronchoController.missiles = missiles;
		if (missiles) {
			missilesCounter = 100;
			gameWorld.getActiveBall().getBody().setType(BodyType.STATIC);
		} else if (!shooterBall && !isGuidedMissile()) {
			gameWorld.getActiveBall().getBody().setType(BodyType.DYNAMIC);
		}
	}

	public static boolean isGuidedMissile() {
		return guidedMissile;
	}

	/**
	 * Same lock as setMissiles, lasting 80 ticks.
	 */
	public static void setGuidedMissile(boolean guidedMissile) {
		TronchoController.guidedMissile = guidedMissile;
		if (guidedMissile) {
			guidedMissileCounter = 80;
			gameWorld.getActiveBall().getBody().setType(BodyType.STATIC);
		} else if (!shooterBall && !isMissiles()) {
			gameWorld.getActiveBall().getBody().setType(BodyType.DYNAMIC);
		}
	}

	public static boolean isBallonBall() {
		return ballonBall;
	}

	public static boolean isFireBall() {
		return fireBall;
	}

	/**
	 * Lasts 300 ticks and shows the fireball banner for as long; the body type is not touched.
	 */
	public static void setFireBall(boolean powerBall) {
		TronchoController.fireBall = powerBall;
		if (powerBall) {
			fireBallCounter = 300;
			TronchoController.draw(
					Text.fireball,
					new Vec2(TronchoDisplay.INSTANCE.size.x / 2 + 5, 3),
					fireBallCounter, null);
		}
	}

	public static boolean isShooterBall() {
		return shooterBall;
	}

	/**
	 * Same lock as setMissiles, lasting 80 ticks; update beeps during the last 40.
	 */
	public static void setShooterBall(boolean shooterBall) {
		TronchoController.shooterBall = shooterBall;
		if (shooterBall) {
			shotterBallCounter = 80;
			gameWorld.getActiveBall().getBody().setType(BodyType.STATIC);
		} else if (!missiles && !isGuidedMissile()) {
			gameWorld.getActiveBall().getBody().setType(BodyType.DYNAMIC);
		}
	}

	/**
	 * Shows the star straight away with a pooled layer, bypassing the draw queue, and advances the
	 * star combo. An empty pool makes pop throw, and that failure is only logged. Example from
	 * starpos 5: the first star sits at y 7, the next at y 9. A combo score appears 2 units below
	 * the star and counts only while RUNNING.
	 */
	private static void drawStar(Text star) {
		try {
			ImageOnScreen starOnScreen = new ImageOnScreen();
			starOnScreen.counter = 10;
			starOnScreen.imageLayer = freeImageLayers.pop();
			starpos += 2;
			starOnScreen.pos = new Vec2(
					TronchoDisplay.INSTANCE.size.x - 3,
					starpos);
			starOnScreen.text = star;
			starOnScreen.loadImage();
			curStarCombo = StarCombo.nextStage(curStarCombo, star);
			if (curStarCombo.scoreType != null) {
				draw(curStarCombo.scoreType, new Vec2(
						TronchoDisplay.INSTANCE.size.x - 6,
						starpos + 2), 30, Effects.enflate);
				playSound("sounds/ding", 0.8f);
				if (curStarCombo.name().contains("3")) {
					curStarCombo = StarCombo.none;
					setFireBall(true);
				}
			}
			listOfStars.add(starOnScreen);
		} catch (Exception e) {
			PlayN.log().error("fail to draw Star ", e);
		}
	}

	/**
	 * Empties the image cache; loads still pending keep their callbacks.
	 */
	public static void clearImages() {
		if(imagesMap !=null)imagesMap.clear();
		PlayN.log().info("clearing images");
	}

	public static String getTronchoType() {
		return tronchoType;
	}
	
	public static Storage storage() {
		return PlayN.storage();
	}

	/**
	 * Adds the score and pops its label only while RUNNING; the ScoreType name must match a Text
	 * constant.
	 */
	public static void draw(ScoreType scorval, Vec2 pos, int counter,
			Effects effect) {
		if (gameWorld.getState() == GameState.RUNNING) {
			score += scorval.val;
			draw(Text.valueOf(scorval.name()), pos, counter, effect);
		}
	}

	/**
	 * Counterpart of draw(ScoreType) that counts only outside RUNNING, used for the end-of-level
	 * star bonuses.
	 */
	public static void drawRes(ScoreType scorval, Vec2 pos, int counter,
			Effects effect) {
		if (gameWorld.getState() != GameState.RUNNING) {
			score += scorval.val;
			draw(Text.valueOf(scorval.name()), pos, counter, effect);
		}
	}

	/**
	 * Resets the target count, the star column and the combo for a new level; starpos 5 puts the
	 * first star at y 7.
	 */
	public static void resetTotalTargets() {
		totalTargets = 0;
		starpos = 5;
		curStarCombo = StarCombo.none;
	}

	/**
	 * Draws with a new layer on the world's back static layer instead of a pooled one, so the
	 * image never expires; clearAll destroys it. paint updates its effect each frame, so effect
	 * must not be null.
	 */
	public static void drawforever(Text img, Vec2 pos, Effects effect) {
		ImageOnScreen imageOnScreen = new ImageOnScreen();
		imageOnScreen.counter = 10;
		imageOnScreen.imageLayer = PlayN.graphics().createImageLayer();
		gameWorld.staticLayerBack.add(imageOnScreen.imageLayer);
		imageOnScreen.pos = pos;
		imageOnScreen.text = img;
		imageOnScreen.effect = effect;
		imageOnScreen.loadImage();
		planetOnScreen.add(imageOnScreen);
	}

	/**
	 * Queues a raw asset path, used as given with no "images/" prefix; unlike the Text overload,
	 * it returns nothing.
	 */
	public static void draw(String img, Vec2 pos, int counter, Effects effect) {
		ImageOnScreen imageOnScreen = new ImageOnScreen();
		imageOnScreen.counter = counter;
		imageOnScreen.imageLayer = null;
		imageOnScreen.pos = pos;
		imageOnScreen.img = img;
		imageOnScreen.effect = effect;
		imagesToPaint.add(imageOnScreen);
	}

	public static void setMenu(Menu menu2) {
		menu = menu2;
	}

	/**
	 * Deferred to the next update, which removes the newest star.
	 */
	public static void removeLastStar() {
		removeLastStar = true;
	}

	public static void setBallonBall(boolean ballonBall) {
		TronchoController.ballonBall = ballonBall;
		if (ballonBall) {
			ballonBallCounter = 150;
		}
	}

	/**
	 * Queues a tutorial picture path built from Info.howtoplayImagesPath; entries are taken oldest
	 * first.
	 */
	public static void addHowtoplay(String imgPath) {
		howtoplayImaes.add(Info.howtoplayImagesPath + "howtoplay" + imgPath
				+ ".png");
	}
	
	public static boolean hasHowToplay(){
		return howtoplayImaes.size()>0;
	}

	/**
	 * Returns and removes the oldest queued path. Call hasHowToplay first, since an empty list
	 * throws IndexOutOfBoundsException.
	 */
	public static String getAndRemoveHowToplay(int i) {
		return howtoplayImaes.remove(0);
	}

	/**
	 * Coins live in storage as a decimal string, and a missing entry counts as 0; a stored
	 * non-number makes parseInt throw.
	 */
	public static void addCoins(int numberOfCoinsToAdd) {
		String coins = storage().getItem("CURRRENT_COINS_NUMBER");
		if (coins == null) {
			coins = "0";
		}
		int coinsInt = Integer.parseInt(coins);
		coinsInt += numberOfCoinsToAdd;
		coins = String.valueOf(coinsInt);
		storage().setItem("CURRRENT_COINS_NUMBER", coins);
	}

	/**
	 * Writes "0" on first read, so the key exists afterwards.
	 */
	public static int getCoins() {
		String coins = storage().getItem("CURRRENT_COINS_NUMBER");
		if(coins==null){
			coins="0";
			storage().setItem("CURRRENT_COINS_NUMBER", coins);
		}
		return Integer.parseInt(coins);
	}

	/**
	 * True until the SHOW_RATE_US_DIALOG key is set, whatever its value.
	 */
	public static boolean isShowBuyItems() {
		return storage().getItem("SHOW_RATE_US_DIALOG")==null;
	}

	/**
	 * Persisted so loadSettings restores it on the next level.
	 */
	public static void setTronchoType(String type) {
		tronchoType = type;
		storage().setItem("tronchoType", type);
	}

	public static void showShop() {
		menu.showShop();
	}

	/**
	 * null counts as false. Enabling bonuses allows one rather than the 0 to 2 of loadSettings,
	 * and a later loadSettings call overrides this count.
	 */
	public static void setNobonus(Boolean nobonus) {
		noBonus = nobonus!=null?nobonus:false;
		maxBounoses=noBonus?0:1;
	}

	public static boolean getNoBonus() {
		return noBonus;
	}
}
