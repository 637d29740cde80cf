/*
 * A dynamic physics entity drawn as an animal icon that pulses a bubble marker, loses strength
 * when struck by Elements and pops when hit by a Ball, SmallBall or live Rope. update drives a
 * repeating count up and down that draws the marker at its peak. contact scores and drains
 * powerofBody, which paint watches to swap in a hit image. A pop draws effects, plays the sound,
 * spawns a SensorBubble and removes the target. Sounds move through the static targetsSounds
 * stack: the constructor pops a Sound from it and clear pushes the Sound back.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoController.Effects;
import com.dranora.games.troncho.core.TronchoController.Text;
import com.dranora.games.troncho.core.TronchoWorld;
import com.dranora.games.troncho.core.entities.Score.ScoreType;

import java.util.HashMap;
import java.util.Stack;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;
import playn.core.Image;
import playn.core.Image.Region;
import playn.core.PlayN;
import playn.core.Sound;
import playn.core.util.Callback;

public class Target extends DynamicPhysicsEntity implements PhysicsEntity.HasContactListener {

	public static final String imagesTarget0 = "targets/bulldog-icon.png";
	public static final String imagesTarget1 = "targets/monkey-icon.png";
	public static final String imagesTarget2 = "targets/sheep-icon.png";
	public static final String imagesTarget3 = "targets/cat-icon.png";
	public static final String imagesTarget4 = "targets/cow-icon.png";
	public static final String imagesTarget5 = "targets/gorilla-icon.png";
	public static final String imagesTarget6 = "targets/pig-icon.png";
	public static final String imagesTarget7 = "targets/elephant-icon.png";
	public static final String imagesTarget8 = "targets/giraffe-icon.png";
	public static final String imagesTarget9 = "targets/turkey-icon.png";
	public static final String imagesTarget10 = "targets/hippo-icon.png";
	public static String TYPE = "Target";

	HashMap<String, String> map;
	/**
	 * Number of contacts between "bang" effects; contactTime starts here and is reset to it after
	 * each bang.
	 */
	static final int maxTimeToContact = 20;

	static final String[] images = new String[] { "BigEyes_Creature _48x48.png", "black_creature_48x48.png",
			"BlackPower_creature_48x48.png",
			"blue_creature_48x48.png", "brown_creature_48x48.png", "green_creature_48x48.png", "orange_creature_48x48.png", "pink_creature_48x48.png",
			"red_creature _48x48.png", "Tentacles_creature_48x48.png", "tie_creature_48x48.png", "white_creature_48x48.png",
	};

	/**
	 * Selects the icon path and an optional sub-image rectangle (map1); every constant here passes
	 * null for map1.
	 */
	public enum TargetType {
		target_0(Target.imagesTarget0, null), target_1(Target.imagesTarget1, null), target_2(Target.imagesTarget2, null), target_3(
				Target.imagesTarget3, null), target_4(Target.imagesTarget4, null), target_5(Target.imagesTarget5, null), target_6(
				Target.imagesTarget6, null), target_7(Target.imagesTarget7, null), target_8(Target.imagesTarget8, null), target_9(
				Target.imagesTarget9, null), target_10(Target.imagesTarget10, null);

		public String img;
		public float[] map1;

		private TargetType(String img, float[] map1) {
			this.img = img;
			this.map1 = map1;
		}
	}

	/**
	 * Strength drained by Element contacts; once it falls below 3000, paint requests the hit
	 * image.
	 */
	int powerofBody = 5000;
	TronchoWorld gameWorld;
	World world;
	/**
	 * Peak of the marker cycle: 30 steps up, one draw, 30 steps down and one reset step, so the
	 * marker is drawn every 62 updates.
	 */
	int max_counter_for_display_sensor = 30;
	int currsensorcounter = 0;
	boolean countup = true;
	TargetType targetType = null;

	boolean contact = false;
	int contactTime = maxTimeToContact;
	private boolean noSensor = true;
	boolean hit = false;
	boolean iamalive = true;
	
	public Target(TronchoWorld peaWorld, World world, float x, float y, float angle, String type, AssetWatcher assetWatcher) {
		super(peaWorld, world, x, y, angle, type, assetWatcher);
		this.gameWorld = peaWorld;
		this.world = world;
		// reuse a sound released by a cleared target when available
		if(targetsSounds.isEmpty()){
			sound = PlayN.assets().getSound("sounds/Pop-01");
		}else{
			sound = targetsSounds.pop();
		}
		
	}
	/**
	 * Shared across all targets: clear pushes a target's Sound and the next constructor pops it.
	 */
	static final Stack<Sound> targetsSounds = new Stack<Sound>();
	
	public Sound getSound(){
		return sound;
	}
	
	public Sound setSound(Sound sound){
		this.sound = sound;
		return sound;
	}
	
	private Sound sound;

	public void extractType() {
		// Always sheep, whatever the spawn type.
		targetType = TargetType.target_2;
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.userData = "target";
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		// The body is created at the origin and moved to (x, y) by setTransform once the fixture
		// exists.
		bodyDef.position = new Vec2(0, 0);
		Body body = world.createBody(bodyDef);
		PolygonShape polygonShape = new PolygonShape();
		// Box with the top edge lowered by getTopOffset: with 3.8 by 3.8, x spans -1.9..1.9 and y
		// spans -1.65..1.9.
		Vec2[] polygon = {
				new Vec2(-getWidth() / 2, -getHeight() / 2 + getTopOffset()),
				new Vec2(getWidth() / 2, -getHeight() / 2 + getTopOffset()),
				new Vec2(getWidth() / 2, getHeight() / 2),
				new Vec2(-getWidth() / 2, getHeight() / 2) };

		polygonShape.set(polygon, polygon.length);

		fixtureDef.shape = polygonShape;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = .8f;
		fixtureDef.density = 0.2f;
		body.createFixture(fixtureDef);
		body.setTransform(new Vec2(x, y), angle);
		this.world = world;
		return body;
	}

	public void initPostLoad(TronchoWorld peaWorld) {
		super.initPostLoad(peaWorld);

	}

	/**
	 * The bubble starts at the target's position and keeps its velocity, so it carries on the
	 * target's motion after the target is removed.
	 */
	private void createSensorBubble(Vec2 linerVolacity) {
		noSensor = false;
		SensorBubble sensorBubble = new SensorBubble(tronchoWorld, x, y, 0, null, assetWatcher, this);
		tronchoWorld.addEntity(sensorBubble);
		sensorBubble.getBody().setLinearVelocity(linerVolacity);
	}

	float getWidth() {
		return 3.8f;
	}

	float getHeight() {
		return 3.8f;
	}

	public void update(float delta) {
		// Counting up: step towards the peak.
		if (currsensorcounter < max_counter_for_display_sensor && countup) {
			currsensorcounter++;
		} else if (currsensorcounter >= max_counter_for_display_sensor && countup) {
			TronchoController.draw(Text.bubble_green_large, getBody().getPosition(), max_counter_for_display_sensor, null);
			countup = false;
		} else if (currsensorcounter > 0 && !countup) {
			currsensorcounter--;
		} else {
			// Reached zero while counting down: one update is spent flipping the direction back.
			countup = true;
		}
		super.update(delta);
	}

	/**
	 * Offset of the top edge of the collision polygon.
	 */
	public float getTopOffset() {
		return .25f;
	}

	@Override
	public String getImageName() {
		// Lazily picks the type, because the image name can be asked for before initPreLoad sets
		// it.
		if (targetType == null) {
			extractType();
		}
		return targetType.img;
	}

	@Override
	public void initPreLoad(TronchoWorld gameWorld) {
		super.initPreLoad(gameWorld);
		extractType();
		// Only a type with a map1 rectangle shows a sub-image; with null the layer keeps the whole
		// image.
		if (targetType.map1 != null) {
			Region r = image.subImage(targetType.map1[0], targetType.map1[1], targetType.map1[2], targetType.map1[3]);
			layer.setImage(r);
		}
	}

	public void paint(float alpha) {
		super.paint(alpha);
		
		// Runs every frame until hit is set, and hit is set only when the image load succeeds, so
		// the request can be issued again on later frames.
		if (powerofBody < 3000 && hit == false) {
			replaceImage();
		}
	}

	private void replaceImage() {

		TronchoController.getImage("images/" + getHitImageName(), new Callback<Image>() {
			@Override
			public void onSuccess(Image img) {
				// Setting hit first stops later frames from requesting the image again.
				hit = true;
				image = img;
				layer.setImage(image);
			}

			@Override
			public void onFailure(Throwable cause) {

			}

		});
	}

	private String getHitImageName() {
		return "targets/sheep-icon-hit.png";
	}

	private void loadPoofImage() {

		image = PlayN.assets().getImage("images/Cloud1.png");
		layer = PlayN.graphics().createImageLayer(image);

		initPreLoad(gameWorld);
		image.addCallback(new Callback<Image>() {
			@Override
			public void onSuccess(Image result) {
				layer.setWidth(image.width());
				layer.setHeight(image.height());
				layer.setOrigin(image.width() / 2, image.height() / 2);
				layer.setScale(getWidth() / image.width(), getHeight() / image.height());
				layer.setTranslation(x, y);
				layer.setRotation(angle);

				initPostLoad(gameWorld);

			}

			@Override
			public void onFailure(Throwable cause) {
			}
		});
	}

	@Override
	public void contact(PhysicsEntity other) {
		// Element hits award score_30 and drain strength by |mass/2 × angularVelocity/2|,
		// truncated to int; for example mass 2 and angular velocity 4 take 5000 to 4998.
		if (other instanceof Element) {
            TronchoController.draw(Text.bubble_green_large, getBody().getTransform().p,  15, null);
			gameWorld.addScore(getBody().getPosition().x, getBody().getPosition().y, ScoreType.score_30);
			powerofBody = (int) (powerofBody - Math.abs((other.getBody().getMass() / 2) * (getBody().getAngularVelocity() / 2)));
		}
        // Counts contacts of any kind: starting at 20, the 21st contact draws "bang" and resets
        // the count.
        if(contactTime<=0){
            TronchoController.draw(Text.bang, getBody().getTransform().p,  10, null);
            contactTime = maxTimeToContact;
        }else{
            contactTime--;
        }

        contact = true;
		// A Rope pops the target only while iamalive is true, which the first pop clears.
		if (other instanceof Ball || other instanceof SmallBall || (other instanceof Rope && iamalive)) {
            TronchoController.draw(Text.bubble_green_large, getBody().getTransform().p,  15, null);
            TronchoController.draw(Text.boom, getBody().getTransform().p,  15, null);

			// The first four bands test typeRand (above .82, .72, .62, .52); the next two draw new
			// random values, so their odds are not simple slices of typeRand.
			float typeRand = PlayN.random();
			if (typeRand > .82f) {
				TronchoController.draw(Text.fuck_star,getBody().getTransform().p, 30, null);

			} else if (typeRand > .72f) {
				TronchoController.draw(Text.boom_star,getBody().getTransform().p, 30, null);

			} else if (typeRand > .62f) {
				TronchoController.draw(Text.crazy_star,getBody().getTransform().p, 30, null);

			} else if (typeRand > .52f) {
				TronchoController.draw(Text.boomEffect3,getBody().getTransform().p, 30, null);

			} else if (PlayN.random() > .42f) {
				TronchoController.draw(Text.boomEffect1,getBody().getTransform().p, 20, Effects.enflate);
			} else if (PlayN.random() > .3f) {
				TronchoController.draw(Text.boomEffect2,getBody().getTransform().p, 40, null);
			} else if (typeRand > .22f) {
				TronchoController.draw(Text.boomEffect,getBody().getTransform().p, 30, null);
			} else {
				TronchoController.draw(Text.fuck_star,getBody().getTransform().p, 10, Effects.deflate);
			}

			// Adds a star for the top three values of the controller counter: MAX_COUNTER, then
			// one less, then two less.
			if (TronchoController.counter == TronchoController.MAX_COUNTER) {
				TronchoController.draw(Text.star_yellow,getBody().getTransform().p, 15, Effects.enflate);
			} else if (TronchoController.counter == TronchoController.MAX_COUNTER - 1) {
				TronchoController.draw(Text.star_blue,getBody().getTransform().p, 15, Effects.enflate);
			} else if (TronchoController.counter == TronchoController.MAX_COUNTER - 2) {
				TronchoController.draw(Text.star_white,getBody().getTransform().p, 15, Effects.enflate);
			}

			TronchoController.draw(ScoreType.score_5000,getBody().getTransform().p, 30, Effects.enflate);

			// A Sound handed back by clear becomes null on that target, so the null check prevents
			// playing a Sound the target no longer holds.
			if(TronchoController.soundOn && sound != null){
				sound.setVolume(1f);
				sound.play();	
			}
		

			createSensorBubble(getBody().getLinearVelocity());
			// destroy physics
			gameWorld.remove(this);
			iamalive = false;
		}
		// Once strength is used up, contact is flagged even without a popping hit.
		if (powerofBody <= 0) {
			contact = true;
		}
	}
	
	
	public void clear(){
		super.clear();
		// Returns the Sound to the shared pool for the next Target constructor and drops this
		// target's reference to it.
		targetsSounds.push(sound);
		sound = null;
	}

	public static Stack<Sound> getSounds() {
		return targetsSounds;
		
	}

	

}
