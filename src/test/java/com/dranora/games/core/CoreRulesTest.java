/*
 * The tests call BasicGame.stop, BasicWorld's strike, point and round-end methods, and the Bunny
 * entities directly. The started Bunny activity serves only for its game, storage, menu pages and
 * image loading. BasicWorld.isStop is static, so a stopped round stays stopped for every world
 * until a new world is made. Tests that build their own world end with finishLoads.
 */
package com.dranora.games.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.dranora.games.GameHost;
import com.dranora.games.bunny.BunnyActivity;
import com.dranora.games.core.birdy.entities.Block;
import com.dranora.games.core.birdy.entities.BunnyPlayer;
import com.dranora.games.core.birdy.entities.Egg;
import com.dranora.games.core.birdy.entities.Score10;
import com.dranora.games.core.bunny.BunnyWorld;

import playn.core.Image;
import playn.core.PlayN;

/**
 * The rules the jobs rest on: the high score, strikes and the stop of a round.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.DirectGLSurfaceView.class)
public class CoreRulesTest {

	@Test
	public void onlyAHigherScoreReplacesTheHighScore() {
		GameHost host = GameHost.start(BunnyActivity.class);
		BasicGame game = CoreGamesTest.game(host);
		// stop stores a score only when it is above the stored one. The first 5 is stored, 3 and
		// an equal 5 show as the round's score only, and 6 shows as a new high and replaces 5.
		game.stop(5);
		assertEquals("5", PlayN.storage().getItem("score"));
		game.stop(3);
		assertNotNull(CoreGamesTest.find(CoreGamesTest.active(host), "Your scrore is:3"));
		game.stop(5);
		assertNotNull(CoreGamesTest.find(CoreGamesTest.active(host), "Your scrore is:5"));
		assertEquals("5", PlayN.storage().getItem("score"));
		game.stop(6);
		assertNotNull(CoreGamesTest.find(CoreGamesTest.active(host), "New high scroe:6"));
		assertEquals("6", PlayN.storage().getItem("score"));
	}

	@Test
	public void thirdStrikeStopsTheRoundAndTheGameGetsItsPoints() {
		GameHost host = GameHost.start(BunnyActivity.class);
		BasicGame game = CoreGamesTest.game(host);
		host.key("K1");
		PageMenu page = CoreGamesTest.active(host);
		// This world is built apart from the page and reports to the game through setMenu.
		BasicWorld world = new BunnyWorld(PlayN.graphics().createGroupLayer());
		world.setMenu(game);
		world.addStrike();
		world.addStrike();
		assertFalse(BasicWorld.isStop());
		world.addStrike();
		assertTrue(BasicWorld.isStop());
		// A stopped round scores no more.
		world.addPoint();
		assertEquals(0, world.getPoints());
		// The first STOP_UPDATES - 1 calls to endRound leave the page active; the next call opens
		// the menu and stores the round's 0 points.
		for (int i = 1; i < BasicWorld.STOP_UPDATES; i++) {
			world.endRound();
		}
		assertSame(page, CoreGamesTest.active(host));
		world.endRound();
		assertTrue(CoreGamesTest.active(host) instanceof Menu);
		assertEquals("0", PlayN.storage().getItem("score"));
		// A new world starts a new round.
		new BunnyWorld(PlayN.graphics().createGroupLayer());
		assertFalse(BasicWorld.isStop());
		finishLoads(host);
	}

	@Test
	public void anEggOnABlockIsAStrikeAndOnTheBunnyAPoint() {
		GameHost host = GameHost.start(BunnyActivity.class);
		BunnyWorld world = new BunnyWorld(PlayN.graphics().createGroupLayer());
		// The block at x 10 has an egg just above it, and the bunny at x 20 has an egg above it.
		world.add(new Block(world, world.world, 10, 10, 0));
		world.add(new Egg(world, world.world, 10, 8.5f, 0));
		world.add(new BunnyPlayer(world, world.world, 20, 8.5f, 0));
		world.add(new Egg(world, world.world, 20, 7.2f, 0));
		// An egg landing where two blocks meet is one strike.
		world.add(new Block(world, world.world, 30, 10, 0));
		world.add(new Block(world, world.world, 32, 10, 0));
		world.add(new Egg(world, world.world, 31, 8.5f, 0));
		// Ten updates at the page's update rate let all three eggs land.
		for (int i = 0; i < 10; i++) {
			world.update(PageMenu.UPDATE_RATE);
		}
		// The two eggs over blocks give two strikes and the bunny's egg one point, and two eggs
		// leave the lookup table.
		assertEquals(2, world.getStrikes());
		assertEquals(1, world.getPoints());
		assertEquals(1, world.bodyEntityLUT.values().stream().filter(e -> e instanceof Egg).count());
		finishLoads(host);
	}

	/**
	 * The entities' images are static and finish loading on a frame; one left loading would never
	 * load for the next test's activity.
	 */
	private static void finishLoads(GameHost host) {
		host.frames(2);
	}

	@Test
	public void eggsDrawAllSevenEggImages() {
		GameHost host = GameHost.start(BunnyActivity.class);
		BunnyWorld world = new BunnyWorld(PlayN.graphics().createGroupLayer());
		Egg egg = new Egg(world, world.world, 10, 5, 0);
		Set<Image> images = new HashSet<Image>();
		// 500 calls make missing any of the seven images very unlikely.
		for (int i = 0; i < 500; i++) {
			images.add(egg.getImage());
		}
		assertEquals(7, images.size());
		finishLoads(host);
	}

	@Test
	public void tensDigitOfAThreeDigitScore() {
		GameHost host = GameHost.start(BunnyActivity.class);
		BunnyWorld world = new BunnyWorld(PlayN.graphics().createGroupLayer());
		Score10 tens = new Score10(world, 25.7f, 1.5f, 0);
		world.points = 20;
		Image two = tens.getImage();
		// 123's tens digit is 2, the same as 20's, so the same image instance must come back.
		world.points = 123;
		assertSame(two, tens.getImage());
		finishLoads(host);
	}
}
