/*
 * Robolectric tests of the rules below the screens: the trial counter and bonus list in Products,
 * level file names and the FIRST_TIME flag, the records a pass keeps, failing when the taps run
 * out, the entities TronchoLoader adds for each level number, the bonus count, and wall, rope and
 * guided missile behaviour. Each test first builds a TronchoHost to set up PlayN storage and
 * graphics. Tests that need a world start a level with K1 and run a few frames before reading the
 * world or adding entities to it.
 */
package com.dranora.games.troncho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranora.games.GameHost;
import com.dranora.games.troncho.core.Products;
import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoLoader;
import com.dranora.games.troncho.core.TronchoWorld;
import com.dranora.games.troncho.core.TronchoWorld.GameState;
import com.dranora.games.troncho.core.entities.BattleShip;
import com.dranora.games.troncho.core.entities.Entity;
import com.dranora.games.troncho.core.entities.FreezerSheep;
import com.dranora.games.troncho.core.entities.GuidedMissile;
import com.dranora.games.troncho.core.entities.Pointer;
import com.dranora.games.troncho.core.entities.Rope;
import com.dranora.games.troncho.core.entities.Wall;

import java.util.List;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.DistanceJoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.Storage;
import playn.core.util.Callback;
import tripleplay.ui.Button;

/**
 * The rules the jobs rest on: products and the trial, level files, passing and failing, and the
 * enemies the loader adds by level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.DirectGLSurfaceView.class)
public class TronchoRulesTest {

	@Test
	public void productsCountTheTrialDownAndListTheBonusesOfActiveItems() {
		new TronchoHost("5");
		Storage storage = PlayN.storage();
		// The trial counts down from "2" to "1". The next decrease removes the key instead of
		// storing "0", and a value that is not a number reads as null and is also removed.
		storage.setItem("START_TRIAL", "2");
		Products.decreseTrialNumber();
		assertEquals("1", Products.getTrialNumber());
		Products.decreseTrialNumber();
		assertNull(storage.getItem("START_TRIAL"));
		storage.setItem("START_TRIAL", "x");
		assertNull(Products.getTrialNumber());
		assertNull(storage.getItem("START_TRIAL"));

		// With no active item the bonus list is empty, and with fireball active it is ["6"]. Level
		// "0" lists all six bonuses whatever is active, and "all" activates every item, remove_ads
		// included.
		assertEquals(List.of(), Products.getListOfItems());
		Products.setItemActive("fireball");
		assertEquals(List.of("6"), Products.getListOfItems());
		// the last how-to-play levels offer every bonus
		TronchoController.setLevel("0");
		assertEquals(6, Products.getListOfItems().size());
		TronchoController.setLevel("5");
		Products.setItemActive("all");
		assertTrue(Products.isItemActive("remove_ads"));
		assertEquals(6, Products.getListOfItems().size());
	}

	@Test
	public void levelFileNamesMarkTheFirstRunDoneOnlyPastTheHowToPlayLevels() {
		new TronchoHost("-3");
		// A negative level maps into the howtoplay folder and leaves FIRST_TIME unset. "007" maps
		// to "world_1_level_7.json" with the leading zeros dropped, and only that name stores
		// FIRST_TIME as "false".
		assertEquals("levels/howtoplay/world_1_level_-3.json", TronchoController.getLevelFileName());
		assertNull(PlayN.storage().getItem("FIRST_TIME"));
		TronchoController.setLevel("007");
		assertEquals("levels/world_1_level_7.json", TronchoController.getLevelFileName());
		assertEquals("false", PlayN.storage().getItem("FIRST_TIME"));
	}

	@Test
	public void passingKeepsTheBestScoreAndHighestLevelAndRunningOutOfTapsFails() {
		TronchoHost t = new TronchoHost("3");
		PlayN.storage().setItem("3", "999999");
		PlayN.storage().setItem("MAX_LEVEL_PASS", "3");
		t.host.key("K1");
		t.host.frames(5);
		// the level's one target is cleared
		TronchoController.removeTarget();
		t.host.frames(5);
		assertEquals(GameState.PASS, t.world().getState());
		// The stored best of 999999 is kept over the new score. The highest level passed goes from
		// 3 to 4, and 10 coins are stored.
		assertEquals("999999", PlayN.storage().getItem("3"));
		assertEquals("4", PlayN.storage().getItem("MAX_LEVEL_PASS"));
		assertEquals("10", PlayN.storage().getItem("CURRRENT_COINS_NUMBER"));

		PlayN.storage().setItem("MAX_LEVEL_PASS", "9");
		t.tap(t.<Button>field(t.game(), "buttonNext"));
		t.host.frames(5);
		TronchoController.removeTarget();
		t.host.frames(5);
		assertEquals(GameState.PASS, t.world().getState());
		// A highest level of 9 is not lowered by passing level 4, but level 4 still gets its
		// score.
		assertEquals("9", PlayN.storage().getItem("MAX_LEVEL_PASS"));
		assertTrue(PlayN.storage().getItem("4") != null);

		t.tap(t.<Button>field(t.game(), "buttonRestart"));
		t.host.frames(5);
		// one launch is allowed; the second leaves the target standing
		TronchoController.tap();
		t.host.frames(2);
		assertEquals(GameState.RUNNING, t.world().getState());
		TronchoController.tap();
		t.host.frames(2);
		assertEquals(GameState.FAIL, t.world().getState());
	}

	@Test
	public void theLoaderAddsSheepFromLevel10AndShipsFromLevel14() {
		TronchoHost t = new TronchoHost("1");
		// level, freezer sheep, battleships
		int[][] expected = { { 9, 0, 0 }, { 10, 1, 0 }, { 14, 1, 1 }, { 20, 2, 1 }, { 30, 2, 2 },
				{ 50, 2, 3 } };
		for (final int[] level : expected) {
			TronchoController.setLevel("" + level[0]);
			final TronchoWorld[] loaded = new TronchoWorld[1];
			// The world loads asynchronously, so the callback stores it in a one-element array
			// that the inner class can write. Two frames let the load finish before the entities
			// are counted by type.
			TronchoLoader.CreateWorld(TronchoController.getLevelFileName(),
					PlayN.graphics().createGroupLayer(), new Callback<TronchoWorld>() {
						public void onSuccess(TronchoWorld world) {
							loaded[0] = world;
						}

						public void onFailure(Throwable cause) {
							throw new AssertionError(cause);
						}
					});
			t.host.frames(2);
			int sheep = 0, ships = 0;
			for (Entity e : t.<List<Entity>>field(loaded[0], "entities")) {
				sheep += e instanceof FreezerSheep ? 1 : 0;
				ships += e instanceof BattleShip ? 1 : 0;
			}
			assertEquals("sheep on level " + level[0], level[1], sheep);
			assertEquals("ships on level " + level[0], level[2], ships);
		}
	}

	@Test
	public void aBonusDueAfterTheLevelIsClearedWaitsForTheNextLevel() {
		new TronchoHost("1");
		// After clearAll, with bonuses on and no wait left, thirty updates end with maxBounoses at
		// exactly 1, however many rolls came before the spawn.
		TronchoController.clearAll();
		TronchoController.setNobonus(false);
		ReflectionHelpers.setStaticField(TronchoController.class, "timeToPlayBouns", 0);
		// each update rolls for the bonus until one spawns
		for (int i = 0; i < 30; i++) {
			TronchoController.update();
		}
		assertEquals(1, (int) (Integer) ReflectionHelpers.getStaticField(TronchoController.class, "maxBounoses"));
	}

	@Test
	public void aWallHasAnEdgeBetweenEachTwoPointsAndClearsBeforeItsImageArrives() {
		TronchoHost t = new TronchoHost("3");
		t.host.key("K1");
		t.host.frames(5);
		TronchoWorld world = t.world();
		// four points, each y before x
		Wall wall = new Wall(world, world.getWorld(), 0, 0, 0, "10,20,20,20,20,30,10,30", null);
		// Four points give three fixtures, one edge between each pair of neighbouring points, so
		// the first and last points are not joined.
		assertEquals(3, wall.getBody().m_fixtureCount);
		// a wall whose image is still loading
		TronchoController.imagesMap.remove("images/elements/glass2.png");
		wall = new Wall(world, world.getWorld(), 0, 0, 0, "10,20,20,20", null);
		wall.clear();
		t.host.frames(2);
		assertTrue(t.<List<?>>field(wall, "layers").isEmpty());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("playn")) {
			assertNull(item.msg, item.throwable);
		}
	}

	@Test
	public void aRopeIsDrawnAtItsJointLength() {
		TronchoHost t = new TronchoHost("3");
		t.host.key("K1");
		t.host.frames(5);
		// Three chain links are built. For each rope holding a joint, the layer's y scale equals
		// originalScale times the joint length divided by JOINT_DISTANCE: a joint half as long as
		// JOINT_DISTANCE halves the scale.
		TronchoLoader.buildChain(3, t.world(), 30, 10, 0, null);
		t.host.frames(10);
		int jointed = 0;
		for (Entity e : t.<List<Entity>>field(t.world(), "entities")) {
			DistanceJoint joint = e instanceof Rope ? t.<DistanceJoint>field(e, "joint") : null;
			if (joint != null) {
				float scale = t.<Float>field(e, "originalScale") * joint.getLength() / Rope.JOINT_DISTANCE;
				assertEquals(scale, t.<ImageLayer>field(e, "layer").transform().scaleY(), 0.0001f);
				jointed++;
			}
		}
		assertEquals(3, jointed);
	}

	@Test
	public void aGuidedMissileFollowsItsPointersInTurn() {
		TronchoHost t = new TronchoHost("3");
		t.host.key("K1");
		t.host.frames(5);
		TronchoWorld world = t.world();
		// The missile starts at (20, 8), and its two pointers are at (30, 8) and (40, 8). One
		// frame runs before start so that the added entity is in the world.
		GuidedMissile missile = new GuidedMissile(world, world.getWorld(), 20, 8, 0, "up");
		world.addEntity(missile);
		missile.addPosition(new Vec2(30, 8));
		missile.addPosition(new Vec2(40, 8));
		List<Pointer> pointers = t.field(missile, "positions");
		List<Entity> entities = t.field(world, "entities");
		t.host.frames(1);
		missile.start();
		int frames = 0;
		// Both waits are capped at 200 frames in all, so a missile that never arrives fails the
		// test instead of hanging it. The missile must end within 2 units of the last pointer, and
		// that pointer must have been removed.
		while (entities.contains(pointers.get(0)) && frames++ < 100) {
			t.host.frames(1);
		}
		// the first pointer is reached and removed: the missile goes on to the second
		assertTrue(entities.contains(missile) && entities.contains(pointers.get(1)));
		while (entities.contains(missile) && frames++ < 200) {
			t.host.frames(1);
		}
		assertFalse(entities.contains(pointers.get(1)));
		assertTrue(missile.getBody().getPosition().sub(new Vec2(40, 8)).length() < 2);
	}
}
