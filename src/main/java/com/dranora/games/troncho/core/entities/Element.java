/*
 * Element is the base for breakable physics bodies that wear down as they are hit and show their
 * damage through image changes. contact lowers powerOfBody by a hit power worked out from body
 * masses and angular velocities, and maps what is left to a ContactStage. paint swaps in a damaged
 * image region when the stage becomes first or second. update reacts to the third stage by
 * destroying the body and layer, posts the score on the following update, then waits a few updates
 * before resetting the stage to none.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;
import playn.core.Image;

public abstract class Element extends DynamicPhysicsEntity implements
		PhysicsEntity.HasContactListener {

	public static enum ContactStage {
		none, first, second, third, fourth
	}

	private boolean addScore;
	/**
	 * powerOfBody is lowered by hits, and contact compares it against fractions of maxPowerOfBody
	 * to pick a stage.
	 */
	float maxPowerOfBody;
	float powerOfBody;
	int countToClear = 5;

	ContactStage contactStage = ContactStage.none;
	/**
	 * Remembers which damage image is on the layer, so each swap happens only once per stage
	 * rather than on every paint.
	 */
	ContactStage lastReplace = null;
	// in order to not show many score at the same time
	int waitForOtherContactToShowScore = 0;
	private Vec2 addScorePosition;
	World world;

	public Element(TronchoWorld gameWorld, World world, float px, float py,
			float pangle, String type, AssetWatcher assetWatcher) 
	{
		super(gameWorld, world, px, py, pangle, type, assetWatcher);
		// Takes the physics world from gameWorld rather than from the constructor's world
		// argument.
		this.world = gameWorld.getWorld();
	}

	abstract Body initPhysicsBody(World world, float x, float y, float angle);

	abstract float[] getImageMap1();

	abstract float[] getImageMap2();

	abstract float getHeight();

	abstract float getWidth();

	@Override
	public void initPreLoad(TronchoWorld gameWorld) {
		super.initPreLoad(gameWorld);
		this.tronchoWorld = gameWorld;
	}

	@Override
	public void paint(float alpha) {
		super.paint(alpha);
		// Only stages first and second change the image; third and fourth are handled in update.
		if (lastReplace != ContactStage.first
				&& contactStage == ContactStage.first) {
			replaceImage(getImageMap1());
			lastReplace = ContactStage.first;
			System.out.println("replaceImage1");
		} else if (lastReplace != ContactStage.second
				&& contactStage == ContactStage.second) {
			replaceImage(getImageMap2());
			lastReplace = ContactStage.second;
			System.out.println("replaceImage2");
		}
	}

	public void update(float delta) {
		super.update(delta);
		// The score is posted one update after the body is destroyed, at the position saved before
		// destruction.
		if (addScore) {
			tronchoWorld.addScore(addScorePosition.x, addScorePosition.y,
					getScore());
			addScore = false;
		}
		if (contactStage == ContactStage.third) {
			addScore = true;
			addScorePosition = new Vec2(getBody().getPosition().x, getBody()
					.getPosition().y);
			// Stage fourth stops this branch from destroying the body twice; countToClear then
			// counts 5 updates before the stage returns to none.
			world.destroyBody(getBody());
			contactStage = ContactStage.fourth;
			layer.destroy();
		} else if (contactStage == ContactStage.fourth && countToClear > 0) {
			countToClear--;
		} else if (contactStage == ContactStage.fourth && countToClear <= 0) {
			contactStage = ContactStage.none;
		}
	}

	private void replaceImage(float[] map) {
		// Does nothing before the image has loaded or when a subclass gives no map; the map holds
		// x, y, width and height of the region.
		if (map != null && image != null) {
			Image.Region r = image.subImage(map[0], map[1], map[2], map[3]);
			this.layer.setImage(r);
		}
	}

	/**
	 * when an element hits an entity it will get ruined depending on the speed
	 * of the Element and how much power it has. Its own velocity is set
	 * against the velocity of the other entity.
	 */
	@Override
	public void contact(PhysicsEntity prop) {

		// Contact with a BattleShip causes no damage, no velocity change and no score.
		if (prop instanceof BattleShip) {
			return;
		}

		Score.ScoreType score = null;
		// Default hit power, e.g. other mass 4 and own angular velocity 10 gives |2 * 5| = 10.
		float hitpower = Math.abs((prop.getBody().getMass() / 2)
				* (this.getBody().getAngularVelocity() / 2));
		if (prop instanceof Block1) {
			Body myBody = this.getBody();
			hitpower = Math.abs(myBody.getMass() * myBody.getAngularVelocity());
			powerOfBody -= hitpower;
		} else if (prop instanceof DynamicPhysicsEntity) {
			// The new velocity is the other body's velocity negated and divided by getHitFactor
			// (2): an x velocity of 4 becomes -2.
			this.getBody().getLinearVelocity().x = ((DynamicPhysicsEntity) prop)
					.getBody().getLinearVelocity().x
					* -1
					/ this.getHitFactor();
			this.getBody().getLinearVelocity().y = ((DynamicPhysicsEntity) prop)
					.getBody().getLinearVelocity().y
					* -1
					/ this.getHitFactor();

			if (!(prop instanceof Element)) {
				powerOfBody -= hitpower;
			} else if ((hitpower /= 2) > 400) {
				powerOfBody -= hitpower;
			}
		}
		// With maxPowerOfBody 90: power in [30, 90) gives first, [15, 30) gives second, below
		// 11.25 gives third, and from 11.25 up to 15 the stage is left unchanged.
		if (powerOfBody < maxPowerOfBody
				&& powerOfBody >= maxPowerOfBody / 3) {
			contactStage = ContactStage.first;
			score = Score.ScoreType.score_50;
		} else if (powerOfBody < maxPowerOfBody / 3
				&& powerOfBody >= maxPowerOfBody / 6) {
			contactStage = ContactStage.second;
			score = Score.ScoreType.score_50;
		} else if (powerOfBody < maxPowerOfBody / 8) {
			contactStage = ContactStage.third;
		}
		// Once a score is shown, the next 20 contacts show none, because the counter drops per
		// contact, not per frame.
		if (waitForOtherContactToShowScore <= 0 && score != null) {
			tronchoWorld.addScore(getBody().getPosition().x, getBody()
					.getPosition().y, score);
			waitForOtherContactToShowScore = 20;
		} else if (waitForOtherContactToShowScore > 0) {
			waitForOtherContactToShowScore--;
		}
		setAngle(0);
	}

	private float getHitFactor() {
		return 2;
	}

	abstract Score.ScoreType getScore();

	public abstract float getTopOffset();

	public TronchoWorld getTronchoWorld() {
		return tronchoWorld;
	}

}
