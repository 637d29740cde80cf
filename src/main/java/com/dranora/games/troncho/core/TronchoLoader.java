/*
 * Builds a playable world from a level JSON file. CreateWorld fetches the text asynchronously,
 * creates entities from its entries plus extra enemies chosen by level number, joins multi-body
 * entities with Box2D joints, and reports the world through the callback once the AssetWatcher
 * sees all entity assets loaded. It also counts world loads in storage and raises a rate-us flag
 * every fifth load unless the "all" item is active. buildChain is the public helper used for rope
 * entries.
 */
package com.dranora.games.troncho.core;

import com.dranora.games.troncho.core.entities.Ball;
import com.dranora.games.troncho.core.entities.BattleShip;
import com.dranora.games.troncho.core.entities.Block;
import com.dranora.games.troncho.core.entities.Block1;
import com.dranora.games.troncho.core.entities.Bonous;
import com.dranora.games.troncho.core.entities.Entity;
import com.dranora.games.troncho.core.entities.Eye;
import com.dranora.games.troncho.core.entities.FakeBlock;
import com.dranora.games.troncho.core.entities.FreezerSheep;
import com.dranora.games.troncho.core.entities.Hand;
import com.dranora.games.troncho.core.entities.PhysicsEntity;
import com.dranora.games.troncho.core.entities.Portal;
import com.dranora.games.troncho.core.entities.Rope;
import com.dranora.games.troncho.core.entities.Target;
import com.dranora.games.troncho.core.entities.Wall;
import com.dranora.games.troncho.core.entities.WoodBox;
import com.dranora.games.troncho.core.entities.WoodPool;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.DistanceJoint;
import org.jbox2d.dynamics.joints.DistanceJointDef;
import org.jbox2d.dynamics.joints.RevoluteJoint;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

import playn.core.AssetWatcher;
import playn.core.GroupLayer;
import playn.core.Json;
import playn.core.PlayN;
import playn.core.util.Callback;

public class TronchoLoader {
	/**
	 * Guards done() so the callback gets success only once per CreateWorld; it is reset just
	 * before the level text is requested.
	 */
	static boolean loadedWorld = false;

	/**
	 * Counts loads in memory from 0 each run; the static block only seeds storage with "0" when
	 * the key is missing and never reads the stored value back.
	 */
	public static int worldLoaded = 0;
	static{
		String storeWorldLoaded=PlayN.storage().getItem(Constatnts.worldLoaded);
		if (storeWorldLoaded==null){
			PlayN.storage().setItem(Constatnts.worldLoaded, "0");
		}
	}
	public static void CreateWorld(final String level,
			final GroupLayer  worldLayer,
			final Callback<TronchoWorld> callback) {

		// The world exists and target totals are reset before the text arrives, so every entity is
		// added to this instance.
		final TronchoWorld tronchoWorld = new TronchoWorld(worldLayer,
				level);
		TronchoController.resetTotalTargets();

		worldLoaded++;
		PlayN.storage().setItem(Constatnts.worldLoaded, String.valueOf(worldLoaded));
		// On the fifth call worldLoaded reaches 5, the flag is set and both the field and the
		// stored value go back to 0; if the "all" item is active the counter keeps climbing and is
		// stored as is.
		if (worldLoaded>=5 && !Products.isItemActive(Products.item.all.name())){
			PlayN.storage().setItem("SHOW_RATE_US_DIALOG", "true");	
			PlayN.storage().setItem(Constatnts.worldLoaded, "0");
			worldLoaded=0;
		}
		loadedWorld  = false ;
		PlayN.assets().getText(level, new Callback<String>() {
					@Override
					public void onSuccess(String s) {
						// Each asset error is forwarded to the callback, while success waits for
						// done().
						AssetWatcher assetWatcher = new AssetWatcher(
								new AssetWatcher.Listener() {
									@Override
									public void done() {
										if (!loadedWorld) {
											loadedWorld = true;
											callback.onSuccess(tronchoWorld);
										}
									}

									@Override
									public void error(Throwable e) {
										callback.onFailure(e);

									}
								});
						Json.Object document = PlayN.json().parse(s);
						Portal lastPortal = null;
						int l;
						
						// Element l is an object keyed by its own index as a string, so element 0
						// is read through key "0".
						Json.Array jsonHowtoplayScreen = document
								.getArray("howtoplay");
						if (jsonHowtoplayScreen != null) {
							for (l = 0; l < jsonHowtoplayScreen.length(); l++) {
								Json.Object jsonHowtoplay = jsonHowtoplayScreen
										.getObject(l);
								TronchoController
										.addHowtoplay(jsonHowtoplay.getString(
												String.valueOf(l)));
							}
						}
						// Boolean.valueOf gives false for a missing key (null) or any text other
						// than "true" in any case.
						String nb = document.getString("nobonus");
						Boolean nobonus = Boolean.valueOf(nb);
						TronchoController.setNobonus(nobonus);

						Json.Array jsonEntities = document
								.getArray("Entities");
						
						// The level number must parse as an integer, otherwise parseInt throws.
						int levelNum = Integer.parseInt(TronchoController.getLevelNum());
						
						// Extra enemies use the raw display width without the offset; level 25
						// gets sheep at x 30 and 10 (y 2 and 4) and one battleship at x 50, y 2.
						if (levelNum>=10){
							tronchoWorld.add( new FreezerSheep(
									tronchoWorld,
									TronchoDisplay.INSTANCE.getSize().x - 30,
									2f, 0, "", assetWatcher));
						}
						if (levelNum>=20){
							tronchoWorld.add( new FreezerSheep(
									tronchoWorld,
									TronchoDisplay.INSTANCE.getSize().x - 50,
									4f, 0, "", assetWatcher));
						}
						if (levelNum>=14){
							tronchoWorld.add( new BattleShip(
									tronchoWorld,
									TronchoDisplay.INSTANCE.getSize().x - 10,
									2f, 0, "", assetWatcher));
						}
						if (levelNum>=30){
							tronchoWorld.add( new BattleShip(
									tronchoWorld,
									TronchoDisplay.INSTANCE.getSize().x - 10,
									25f, 0, "", assetWatcher));
						}
						if (levelNum>=50){
							tronchoWorld.add( new BattleShip(
									tronchoWorld,
									TronchoDisplay.INSTANCE.getSize().x - 10,
									15f, 0, "", assetWatcher));
						}
						// Positions are shifted by the display offset, so entry x 10, y 5 lands at
						// 17, 7; the type is matched ignoring case, and unknown types create
						// nothing.
						for (l = 0; l < jsonEntities.length(); l++) {
							Json.Object jsonEntity = jsonEntities.getObject(l);
							String type = jsonEntity.getString("type");
							float x = TronchoDisplay.INSTANCE
									.getX(jsonEntity.getNumber("x"));
							float y = TronchoDisplay.INSTANCE
									.getY(jsonEntity.getNumber("y"));
							float angle = jsonEntity.getNumber("a");
							String t = jsonEntity.getString("t");
							Entity entity = null;
							// A ball gets two eyes at local x -1 and 1 and two hands at -1.5 and
							// 1.5, all jointed to its body.
							if (Ball.TYPE.equalsIgnoreCase(type)) {
								Ball ball = new Ball(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle, t,
										assetWatcher);
								entity = ball;
								addEyesToBall((PhysicsEntity) entity, x, y, angle, -1,
										assetWatcher);
								addEyesToBall((PhysicsEntity) entity, x, y, angle, 1,
										assetWatcher);
								ball.addHand(addHnads((PhysicsEntity) entity, x, y, angle,
										-1.5f, assetWatcher));
								ball.addHand(addHnads((PhysicsEntity) entity, x, y, angle, 1.5f,
										assetWatcher));
							} else if (Block1.TYPE.equalsIgnoreCase(type)) {
								entity = new Block1(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle,
										assetWatcher);
							} else
							if ("WoodBox".equalsIgnoreCase(type)) {//wood
								entity = new WoodBox(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle, t,
										assetWatcher);
							}else
							if (WoodPool.TYPE.equalsIgnoreCase(type)) {//wood
								entity = new WoodPool(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle,
										assetWatcher);
							}else  if (Block.TYPE.equalsIgnoreCase(type)) {
								entity = new Block(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle, t,
										assetWatcher);
							} else if (Bonous.TYPE.equalsIgnoreCase(type)) {
								entity = new Bonous(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle, t);
							} else if (Rope.TYPE.equalsIgnoreCase(type)) {
								ArrayList<Rope> chain = new ArrayList<Rope>();
								// The chain is built at the entry's x and y and adds its own pieces
								// to the world, so entity stays null here.
								buildChain(10, tronchoWorld, x, y, angle,
										assetWatcher);
							} else if (Target.TYPE.equalsIgnoreCase(type)) {
								// Each target raises the controller's target count, which was
								// reset at the start of CreateWorld.
								TronchoController.addTarget();
								entity = new Target(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle, t,
										assetWatcher);
							} else if (FakeBlock.TYPE.equalsIgnoreCase(type)) {
								entity = new FakeBlock(tronchoWorld, x, y,
										angle

								);
							} else if ("Rock".equalsIgnoreCase(type)) {
								// A "Rock" entry adds a FakeBlock right away and then a Portal at
								// the same spot, which takes part in portal pairing.
								entity = new FakeBlock(tronchoWorld, x, y,
										angle

								);
								tronchoWorld.add(entity);

								entity = new Portal(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle);
								// Portals pair in file order: the first and second link to each
								// other, then the third and fourth; an odd last portal stays
								// unlinked.
								if (lastPortal == null)
									lastPortal = (Portal) entity;
								else {
									lastPortal.other = (Portal) entity;
									((Portal) entity).other = lastPortal;
									lastPortal = null;
								}

							}else if ("Wall".equalsIgnoreCase(type)) {
								entity = new Wall(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle, t,null);

							} else if (Portal.TYPE.equalsIgnoreCase(type)) {

								// Same pairing as the Rock branch, and lastPortal is shared
								// between both branches, so a rock portal can pair with a plain
								// one.
								entity = new Portal(
										tronchoWorld,
										tronchoWorld.getWorld(), x, y, angle);
								if (lastPortal == null)
									lastPortal = (Portal) entity;
								else {
									lastPortal.other = (Portal) entity;
									((Portal) entity).other = lastPortal;
									lastPortal = null;
								}

							}

							// Entity stays null for ropes and unknown types, which are not added
							// here.
							if (entity != null) {
								tronchoWorld.add(entity);
							}
						}
						
						// Started only after every entity has registered its assets, so done()
						// cannot fire before the whole level is built.
						assetWatcher.start();
					}

					// The hand starts at the ball's position and is pinned at ball-local
					// (underCenter, 1.5) by a motorised revolute joint with torque 0.25 that does
					// not collide with the ball; it is returned for ball.addHand.
					private Hand addHnads(PhysicsEntity ball,
							float x, float y, float angle, float underCenter,
							AssetWatcher assetWatcher) {
						PhysicsEntity entity = new Hand(tronchoWorld, x, y,
								angle, assetWatcher);
						RevoluteJointDef jointDef = new RevoluteJointDef();
						jointDef.bodyA = ball.getBody();
						jointDef.localAnchorA = new Vec2(underCenter,
								1.5f);
						jointDef.bodyB = entity.getBody();
						jointDef.localAnchorB = new Vec2(0, 0);
						jointDef.collideConnected = false;
						jointDef.enableMotor = true;
						jointDef.maxMotorTorque = .25f;
						RevoluteJoint joint = (RevoluteJoint) tronchoWorld
								.getWorld().createJoint(jointDef);
						tronchoWorld.add((Entity) entity);

						return (Hand) entity;
					}

					// With one segment the loop runs once: the eye is placed one unit right of x
					// and pinned to the ball at local (underCenter, 0) and to its own local (0,
					// 0.5); the else branch only applies to later segments.
					private void addEyesToBall(PhysicsEntity ball,
							float x, float y, float angle, float underCenter,
							AssetWatcher assetWatcher) {

						int l;
						PhysicsEntity previousChain = null;
						int dx = 1;
						int dy = 0;
						int segments = 1;
						for (l = 0; l < segments; l++) {
							x += dx;
							y += dy;
							PhysicsEntity entity = new Eye(tronchoWorld,
									x, y, angle, null, assetWatcher);
							RevoluteJointDef jointDef = new RevoluteJointDef();
							if (previousChain == null) {
								jointDef.bodyA = ball.getBody();

								jointDef.localAnchorA = new Vec2(
										underCenter, 0);

							} else {
								jointDef.bodyA = previousChain
										.getBody();
								jointDef.localAnchorA = new Vec2(
										0, -0.5f);
							}
							jointDef.bodyB = entity.getBody();
							jointDef.localAnchorB = new Vec2(0, 0.5f);
							jointDef.collideConnected = false;
							jointDef.enableMotor = true;
							jointDef.maxMotorTorque = .25f;
							RevoluteJoint joint = (RevoluteJoint) tronchoWorld
									.getWorld().createJoint(jointDef);
							tronchoWorld.add((Entity) entity);
							previousChain = entity;

						}

					}

					

					// A failure to fetch the level text goes straight to the callback; no
					// AssetWatcher is created.
					@Override
					public void onFailure(Throwable err) {
						callback.onFailure(err);
					}
				});

	}

	/**
	 * Adds one "center" piece and count "dot" pieces, each joined to the previous piece by a
	 * distance joint of length 4 with no damping.
	 */
	public static void buildChain(int count, TronchoWorld tronchoWorld,
			float x, float y, float angle, AssetWatcher assetWatcher) {
		int l;
		PhysicsEntity previousChain = null;
		// The center piece uses angle 0, while every dot uses the given angle.
		PhysicsEntity spider = new Rope(tronchoWorld, x, y, 0, "center",assetWatcher);
		tronchoWorld.add((Entity) spider);
		int dx = 1;
		int dy = 1;
		int segments = count;
		// For the 10 dots CreateWorld asks for, starting at (7, 20), x rises once and then falls:
		// (8, 21), (7, 22), (6, 23) and so on to (-1, 30).
		for (l = 0; l < segments; l++) {
			x += dx;
			y += dy;
			// With 3 segments, both conditions always hold. From (7, 20) the dots land at (8, 21),
			// (7, 20) and (6, 19). With 4 or more, y keeps growing by 1.
			if (segments > 2)
				dx = -1;
			if (segments < 4)
				dy = -1;

			PhysicsEntity entity = new Rope(tronchoWorld, x, y, angle,"dot",assetWatcher);
			DistanceJointDef jointDef = new DistanceJointDef();
			// The first dot is joined to the center piece and each later dot to the dot before it,
			// forming one chain.
			if (previousChain == null) {
				jointDef.bodyA = spider.getBody();
			} else {
				jointDef.bodyA = previousChain.getBody();
			}

			jointDef.bodyB = entity.getBody();
			jointDef.collideConnected = false;
			jointDef.length = 4;
			jointDef.dampingRatio = 0;
			DistanceJoint distanceJoint = (DistanceJoint) tronchoWorld
					.getWorld().createJoint(jointDef);
			// Each dot keeps a reference to the joint that ties it to the piece before it.
			tronchoWorld.add((Entity) entity);
			((Rope) entity).setJoint(distanceJoint);

			previousChain = entity;

		}

	}

}
