/*
 * Each test starts one game's activity through GameHost, drives it with frames, taps and keys, and
 * checks the active page, the world's entities and counters, PlayN storage and the intents
 * started. The helpers reach the game through reflected fields: the activity's _game, its
 * activeDemo page and a page's iface. find searches that iface's label and button tree by text,
 * and tapOn taps the screen point at the centre of what it finds. Storage and the round flags on
 * BasicWorld and BasicGamePage are static, so tests that read stored values set them after
 * starting the host.
 */
package com.dranora.games.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.net.Uri;

import com.dranora.games.GameHost;
import com.dranora.games.MoreGames;
import com.dranora.games.RatePage;
import com.dranora.games.SharePage;
import com.dranora.games.bubbles.BubblesActivity;
import com.dranora.games.bunny.BunnyActivity;
import com.dranora.games.core.birdy.FlyFlyGame;
import com.dranora.games.core.birdy.FlyFlyPage;
import com.dranora.games.core.birdy.entities.Clicks;
import com.dranora.games.core.birdy.entities.Egg;
import com.dranora.games.core.birdy.entities.Entity;
import com.dranora.games.core.birdy.entities.Rounds;
import com.dranora.games.core.bubble.BubblePage;
import com.dranora.games.core.bubble.TryAgainPage;
import com.dranora.games.core.bubble.entities.Bubble;
import com.dranora.games.flyfly.FlyFlyActivity;

import playn.core.Layer;
import playn.core.PlayN;
import pythagoras.f.Point;
import tripleplay.ui.Button;
import tripleplay.ui.Container;
import tripleplay.ui.Element;
import tripleplay.ui.Interface;
import tripleplay.ui.Label;
import tripleplay.ui.Root;

/**
 * The core games' jobs, each run from its activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.DirectGLSurfaceView.class)
public class CoreGamesTest {

	@Test
	public void startOpensTheMenu() {
		GameHost host = GameHost.start(FlyFlyActivity.class);
		// The score is stored after start, so only a menu built later can show it.
		PlayN.storage().setItem("score", "7");
		// The menu reads the stored score when it opens again.
		host.key("K2");
		// K2 opens the second entry, and Back builds the menu again. The last round's score reads
		// 0 and the stored 7 shows as the high score.
		host.key("BACK");
		host.frames(2);
		BasicGame game = game(host);
		assertTrue(active(host) instanceof Menu);
		List<String> names = new ArrayList<String>();
		for (PageMenu item : game.menueItems) {
			names.add(item.name());
		}
		assertEquals(List.of("Play", "Rate Us", "Share", "More Games"), names);
		assertTrue(game.menueItems.get(0) instanceof FlyFlyPage);
		assertNotNull(find(active(host), "Your scrore is:0"));
		assertNotNull(find(active(host), "Highest scroe:7"));
		assertNotNull(find(active(host), "Play"));
	}

	@Test
	public void flyFlyScoresPipesUntilItTouchesOne() {
		GameHost host = GameHost.start(FlyFlyActivity.class);
		// A stored high score of 0 makes any score of one or more a new high, which the last
		// assertion checks.
		PlayN.storage().setItem("score", "0");
		tapOn(host, "Play");
		FlyFlyPage page = (FlyFlyPage) loaded(host);
		host.tap(400, 240);
		assertTrue(BasicGamePage.start);
		// Flap whenever the bird sinks below the pipes' first gaps.
		for (int i = 0; i < 3000 && !BasicWorld.isStop(); i++) {
			if (page.world.player.getPosY() > 9.2f) {
				host.tap(400, 240);
			} else {
				host.frames(1);
			}
		}
		// Taps at screen point (400, 240) flap. The loop ends when the round stops or after 3000
		// steps.
		int points = page.world.getPoints();
		assertTrue("points " + points, points >= 1);
		// Seventy frames let the stopped round hand control back to the menu.
		host.frames(70);
		assertTrue(active(host) instanceof Menu);
		assertEquals(String.valueOf(points), PlayN.storage().getItem("score"));
		assertNotNull(find(active(host), "New high scroe:" + points));
	}

	@Test
	public void bunnyEggsFallUntilTheThirdStrike() {
		GameHost host = GameHost.start(BunnyActivity.class);
		host.key("K1");
		BasicGamePage page = loaded(host);
		host.frames(2);
		Egg egg = (Egg) firstOf(page.world.entities, Egg.class);
		float eggY = egg.getBody().getPosition().y;
		float bunnyX = page.world.player.getPosX();
		// The tap's x is world x 5 in screen pixels. Within ten frames the bunny must move more
		// than a unit left toward it while the first egg falls.
		host.tap(5 / BasicGamePage.physUnitPerScreenUnit, 420);
		host.frames(10);
		assertTrue(egg.getBody().getPosition().y > eggY);
		assertTrue(page.world.player.getPosX() < bunnyX - 1);
		// Eggs that land on the blocks are strikes; the third ends the round.
		for (int i = 0; i < 100 && !BasicWorld.isStop(); i++) {
			host.frames(10);
		}
		// The round must stop at exactly the third strike, not later.
		assertEquals(3, page.world.getStrikes());
		host.frames(70);
		assertTrue(active(host) instanceof Menu);
		assertEquals(String.valueOf(page.world.getPoints()), PlayN.storage().getItem("score"));
	}

	@Test
	public void bubblesLevelIsBuiltAndClearedLevelReturnsToTheMenu() {
		GameHost host = GameHost.start(BubblesActivity.class);
		host.key("K1");
		BasicGamePage page = loaded(host);
		// The level is stored as comma-ended entries, so the split count equals the bubbles built;
		// three entries give three bubbles.
		String level = PlayN.storage().getItem("lastLevel");
		assertEquals(level.split(",").length, bubbles(page).size());

		// The level now holds one bubble at 0.0-0.0. Back, then K1, reopens the page so the new
		// level is read.
		PlayN.storage().setItem("lastLevel", "0.0-0.0-Bubble1,");
		host.key("BACK");
		host.key("K1");
		page = loaded(host);
		assertEquals(1, bubbles(page).size());
		// Screen point (47, 47) lands on that bubble. The single touch is one strike and clears
		// the level.
		host.tap(47, 47);
		assertEquals(1, page.world.getStrikes());
		host.frames(70);
		assertTrue(active(host) instanceof Menu);
		// Clearing scores 1 and drops the stored level, so the next play gets a new one.
		assertEquals("1", PlayN.storage().getItem("score"));
		assertNull(PlayN.storage().getItem("lastLevel"));
	}

	@Test
	public void bubblesFailedLevelIsTriedAgainOrDropped() {
		GameHost host = GameHost.start(BubblesActivity.class);
		// The level has two bubbles; failLevel taps the first three times and the second twice.
		String level = "0.0-0.0-Bubble4,4.0-5.0-Bubble4,";
		PlayN.storage().setItem("lastLevel", level);
		host.key("K1");
		failLevel(host);
		tapOn(host, "Yes");
		BasicGamePage page = loaded(host);
		assertTrue(page instanceof BubblePage);
		// Yes keeps the stored level and builds it again, with the second bubble's body at world x
		// 9.
		assertEquals(level, PlayN.storage().getItem("lastLevel"));
		assertEquals(2, bubbles(page).size());
		assertEquals(9, bubbles(page).get(1).getBody().getPosition().x, 0.001);
		failLevel(host);
		// NO returns to the menu and drops the stored level.
		tapOn(host, "NO");
		assertTrue(active(host) instanceof Menu);
		assertNull(PlayN.storage().getItem("lastLevel"));
	}

	/** Five touches on the two bubbles: three on the first, two on the second. */
	private void failLevel(GameHost host) {
		BasicGamePage page = loaded(host);
		for (int i = 0; i < 5; i++) {
			// Taps 0 to 2 go to (47, 47) and taps 3 and 4 to (424, 518). Each tap must add exactly
			// one strike, and after the fifth the world reports failure.
			host.tap(i < 3 ? 47 : 424, i < 3 ? 47 : 518);
			assertEquals(i + 1, page.world.getStrikes());
		}
		assertTrue(BasicWorld.isFailed());
		host.frames(70);
		assertTrue(active(host) instanceof TryAgainPage);
	}

	@Test
	public void userInfoPagesStartTheirIntentAndStoreTheAnswer() {
		GameHost host = GameHost.start(FlyFlyActivity.class);
		host.key("K2");
		assertTrue(active(host) instanceof RatePage);
		// Yes on the rate page stores YES and keeps the page open; Later stores NOT_NOW and
		// returns to the menu.
		tapOn(host, "Yes");
		assertEquals("YES", PlayN.storage().getItem("RATE_US"));
		assertTrue(active(host) instanceof RatePage);
		tapOn(host, "Later");
		assertEquals("NOT_NOW", PlayN.storage().getItem("RATE_US"));
		assertTrue(active(host) instanceof Menu);

		host.key("K3");
		assertTrue(active(host) instanceof SharePage);
		// Share and More Games each start an intent on Yes and close on Never or Later.
		tapOn(host, "Yes");
		tapOn(host, "Never");
		assertEquals("NEVER", PlayN.storage().getItem("SHARE_PAGE"));
		assertTrue(active(host) instanceof Menu);

		host.key("K4");
		assertTrue(active(host) instanceof MoreGames);
		tapOn(host, "Yes");
		tapOn(host, "Later");
		assertEquals("NOT_NOW", PlayN.storage().getItem("SHOW_MORE_GAMES"));

		// The three intents come in this order: the store link that GameHost answers, a chooser
		// wrapping the share subject and text, and an https view for more games.
		List<Intent> started = host.startedIntents();
		assertEquals(3, started.size());
		assertEquals(Uri.parse("market://details?id=" + host.activity.getPackageName()), started.get(0).getData());
		Intent share = started.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, started.get(1).getAction());
		assertEquals(FlyFlyGame.title, share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(FlyFlyGame.shareBody, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Intent.ACTION_VIEW, started.get(2).getAction());
		assertEquals("https", started.get(2).getData().getScheme());
	}

	@Test
	public void keysOpenTheEntriesAndBackExitsOnlyFromTheMenu() {
		// Clearing earlier kills first keeps a kill from another test out of the final check.
		ShadowProcess.clearKilledProcesses();
		GameHost host = GameHost.start(FlyFlyActivity.class);
		BasicGame game = game(host);
		for (int k = 1; k <= 4; k++) {
			host.key("K" + k);
			// Key k opens menu entry k-1; for example, K1 opens Play.
			assertSame(game.menueItems.get(k - 1), active(host));
			// Back leads to the menu, and the same press does not close it.
			host.key("BACK");
			assertTrue(active(host) instanceof Menu);
			assertFalse(ShadowProcess.wasKilled(android.os.Process.myTid()));
		}
		// K5 opens nothing, and the menu stays active.
		host.key("K5");
		assertTrue(active(host) instanceof Menu);
		host.frames(20);
		host.key("BACK");
		// Back pressed on the menu itself kills the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myTid()));
	}

	static BasicGame game(GameHost host) {
		return ReflectionHelpers.getField(host.activity, "_game");
	}

	static PageMenu active(GameHost host) {
		return ReflectionHelpers.getField(game(host), "activeDemo");
	}

	/** The active game page, once its world has loaded. */
	static BasicGamePage loaded(GameHost host) {
		BasicGamePage page = (BasicGamePage) active(host);
		// At most 100 frames are drawn, and the page is returned even if its world is still
		// loading.
		for (int i = 0; i < 100 && !page.worldLoaded; i++) {
			host.frames(1);
		}
		return page;
	}

	static Entity firstOf(List<Entity> entities, Class<?> type) {
		for (Entity e : entities) {
			if (type.isInstance(e)) {
				return e;
			}
		}
		return null;
	}

	static List<Bubble> bubbles(BasicGamePage page) {
		List<Bubble> bubbles = new ArrayList<Bubble>();
		for (Entity e : page.world.entities) {
			if (e instanceof Bubble) {
				bubbles.add((Bubble) e);
			}
		}
		return bubbles;
	}

	/** Taps the middle of the active page's label or button that shows the text. */
	static void tapOn(GameHost host, String text) {
		// Two frames first let a just-opened page update before its interface is searched.
		host.frames(2);
		Element<?> element = find(active(host), text);
		// The element's centre in its own layer is mapped to screen coordinates, which
		// GameHost.tap takes as view pixels.
		Point p = Layer.Util.layerToScreen(element.layer, element.size().width() / 2,
				element.size().height() / 2);
		host.tap(p.x, p.y);
	}

	/**
	 * Roots are searched in the interface's order and the first match wins. null means no label or
	 * button shows exactly that text.
	 */
	static Element<?> find(PageMenu page, String text) {
		Interface iface = ReflectionHelpers.getField(page, "iface");
		for (Root root : iface.roots()) {
			Element<?> found = find(root, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The search is depth first: a matching label or button returns at once, and containers are
	 * searched child by child.
	 */
	private static Element<?> find(Element<?> element, String text) {
		if (element instanceof Label && text.equals(((Label) element).text.get())
				|| element instanceof Button && text.equals(((Button) element).text.get())) {
			return element;
		}
		if (element instanceof Container) {
			for (Element<?> child : (Container<?>) element) {
				Element<?> found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void bubblesLevelHasOneRoundsAndOneClicksCounter() {
		GameHost host = GameHost.start(BubblesActivity.class);
		// The level has three bubbles, yet it must add only a single Rounds and a single Clicks
		// entity.
		PlayN.storage().setItem("lastLevel", "0.0-0.0-Bubble1,2.0-2.0-Bubble1,4.0-5.0-Bubble1,");
		host.key("K1");
		BasicGamePage page = loaded(host);
		assertEquals(1, page.world.entities.stream().filter(e -> e instanceof Rounds).count());
		assertEquals(1, page.world.entities.stream().filter(e -> e instanceof Clicks).count());
	}

	@Test
	public void flyFlyBirdHasItsMassOnceTheRoundStarts() {
		GameHost host = GameHost.start(FlyFlyActivity.class);
		tapOn(host, "Play");
		FlyFlyPage page = (FlyFlyPage) loaded(host);
		host.tap(400, 240);
		// Once the first tap starts the round, the mass is 0.4 × π × 0.49 ≈ 0.616, checked within
		// 0.01.
		assertTrue(BasicGamePage.start);
		// A radius 0.7 circle of density 0.4.
		assertEquals(0.4f * (float) Math.PI * 0.49f, page.world.player.getBody().getMass(), 0.01f);
	}
}
