package com.dranora.games.troncho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dranora.games.GameHost;
import com.dranora.games.troncho.core.Info;
import com.dranora.games.troncho.core.Loading;
import com.dranora.games.troncho.core.LevelSelection;
import com.dranora.games.troncho.core.Menu;
import com.dranora.games.troncho.core.Setting;
import com.dranora.games.troncho.core.Shop;
import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoGame;
import com.dranora.games.troncho.core.TronchoWorld.GameState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import playn.core.PlayN;

import tripleplay.ui.Button;

/**
 * One test a job, each run from TronchoActivity the way a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.DirectGLSurfaceView.class)
public class TronchoJobsTest {

	@Test
	public void startCountsThePreloadedImagesThenOpensTheMenu() {
		TronchoHost t = new TronchoHost("1");
		Loading loading = t.field(t.troncho, "loading");
		HashSet<String> images = t.field(t.troncho, "images");
		assertEquals(images.size() + " out of " + images.size(), loading.getLoadedInfoLabel().text.get());
		assertTrue(t.active() instanceof Menu);
		// play, info, levels, settings, shop, then share and rate
		assertEquals(7, t.buttons(t.active()).size());
	}

	@Test
	public void firstRunPlaysTheHowToPlayLevelsInOrder() {
		TronchoHost t = new TronchoHost("-5");
		t.host.key("K1");
		List<String> played = new ArrayList<String>();
		while (played.size() < 6) {
			played.add(TronchoController.getLevelNum());
			assertEquals(GameState.PASS, t.play());
			t.host.frames(5);
			t.tap(t.<Button>field(t.game(), "buttonNext"));
			t.host.frames(20);
		}
		assertEquals(List.of("-5", "-4", "-3", "-2", "-1", "0"), played);
		assertEquals("1", TronchoController.getLevelNum());
		assertEquals("false", t.host.storage().get("FIRST_TIME"));
	}

	@Test
	public void aLevelPassesOnItsTargetsAndFailsWhenTimeRunsOut() {
		TronchoHost t = new TronchoHost("1");
		t.host.key("K1");
		assertEquals(GameState.PASS, t.play());
		assertEquals("2", t.host.storage().get("MAX_LEVEL_PASS"));
		assertTrue(Integer.parseInt(t.host.storage().get("1")) >= 5000);
		assertEquals(1, ((List<?>) ReflectionHelpers.getStaticField(TronchoController.class, "listOfStars")).size());
		Button next = t.field(t.game(), "buttonNext");
		assertTrue(next.isVisible() && next.isEnabled());
		// the next level, given one second to play: it fails when the time runs out
		PlayN.storage().setItem("MAX_TIME", "1");
		t.tap(next);
		t.host.frames(60);
		assertEquals("2", TronchoController.getLevelNum());
		assertEquals(GameState.FAIL, t.world().getState());
		assertNull(t.host.storage().get("2"));
	}
}
