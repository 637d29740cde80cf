/*
 * Robolectric tests that play the game the way a player would, through a TronchoHost built at a
 * given level number: they send menu keys, tap buttons and run frames, then check the active
 * screen, PlayN storage, TronchoController's static fields (read by reflection) and the intents
 * the host started. Frames must be run after any tap that changes screen or loads a level, because
 * the screen change and the level load finish only during those frames. Storage is set before the
 * key or tap whose screen reads it.
 */
package com.dranora.games.troncho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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

import android.content.Intent;

import com.dranora.games.troncho.core.Products;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jbox2d.common.Vec2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import playn.core.Layer;
import playn.core.PlayN;

import tripleplay.ui.Button;
import tripleplay.ui.Elements;

/**
 * One test a job, each run from TronchoActivity the way a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.DirectGLSurfaceView.class)
public class TronchoJobsTest {

	/**
	 * The label must read "n out of n", where n is the size of the game's own image set, so each
	 * preloaded image was counted before the menu opened; with 40 images it reads "40 out of 40".
	 */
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
		// Starting at level -5 puts the host in the how-to-play levels, and K1 starts the first of
		// them.
		TronchoHost t = new TronchoHost("-5");
		t.host.key("K1");
		List<String> played = new ArrayList<String>();
		// Each pass records the level, plays it to PASS, waits five frames for the next button and
		// taps it, then gives the next level twenty frames to load. Levels -5 to 0 make six
		// passes, after which the level is "1" and FIRST_TIME is stored as "false".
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
		// Passing level 1 stores "2" as the highest level passed, a score of at least 5000 under
		// the key "1", and one star entry.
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

	@Test
	public void levelSelectionShowsPassedLevelsAndReplaysThem() {
		TronchoHost t = new TronchoHost("1");
		// Levels up to 3 count as passed, and level 2 has a score of 4000 before the selection
		// screen opens. A level button's text is the three-digit level, a carriage return, then
		// the six-digit score: level 2 with 4000 reads "002\r004000".
		PlayN.storage().setItem("MAX_LEVEL_PASS", "3");
		PlayN.storage().setItem("2", "4000");
		t.host.key("K3");
		LevelSelection levels = (LevelSelection) t.active();
		assertSame(levels, t.troncho.menuItems.get(2));
		Button done = t.level("002\r004000");
		Button locked = t.level("005\r000000");
		// Passed and locked levels use different style objects, while the two locked levels 4 and
		// 5 share one. Tapping a locked level keeps the selection screen active.
		assertNotSame(done.styles(), locked.styles());
		assertSame(locked.styles(), t.level("004\r000000").styles());
		t.tap(locked);
		assertSame(levels, t.active());
		// back and the four page buttons come last; the fourth page holds 46 to 60
		t.tap(t.buttons(levels).get(19));
		assertEquals(15, t.buttons(levels).size() - 5);
		t.level("060\r000000");
		t.tap(t.buttons(levels).get(16));
		t.tap(t.level("002\r004000"));
		t.host.frames(20);
		// Replaying a passed level leaves the world RUNNING at level "2".
		assertTrue(t.active() instanceof TronchoGame);
		assertEquals("2", TronchoController.getLevelNum());
		assertEquals(GameState.RUNNING, t.world().getState());
	}

	@Test
	public void settingsAreStoredAndUsedByTheNextLevel() {
		TronchoHost t = new TronchoHost("1");
		// bought by the test; the billing stand-in never pays
		PlayN.storage().setItem("troncho_fire", "true");
		// K4 opens the settings screen, as the cast below needs. The two steps taps together store
		// MAX_COUNTER as "1", and the 120 button stores MAX_TIME as "120".
		t.host.key("K4");
		Setting setting = (Setting) t.active();
		t.tap(t.<Button>field(setting, "soundButton"));
		t.tap(t.<Button>field(setting, "musicsButton"));
		t.tap(t.<Button>field(setting, "stepsButton2"));
		t.tap(t.<Button>field(setting, "stepsButton3"));
		t.tap(t.<Button>field(setting, "timeButton120"));
		List<Button> buttons = t.buttons(setting);
		// sound, music, the caption, then the ball types: default, fast, fire
		t.tap(buttons.get(7));
		assertEquals("false", t.host.storage().get("soundon"));
		assertEquals("false", t.host.storage().get("musicon"));
		assertEquals("1", t.host.storage().get("MAX_COUNTER"));
		assertEquals("120", t.host.storage().get("MAX_TIME"));
		assertEquals("ballfire1", t.host.storage().get("tronchoType"));
		assertNull(t.host.storage().get("twosteps"));
		// no random bonus reaches the ball and adds steps in the frames below
		ReflectionHelpers.setStaticField(TronchoController.class, "timeToPlayBouns", 100);
		// play
		t.tap(buttons.get(buttons.size() - 1));
		// Twenty frames let the level load before the controller's copy of the settings is
		// checked.
		t.host.frames(20);
		assertTrue(t.active() instanceof TronchoGame);
		assertFalse(TronchoController.soundOn || TronchoController.musicOn);
		assertNull(t.field(t.game(), "backgroundsound"));
		assertEquals(120, (int) (Integer) ReflectionHelpers.getStaticField(TronchoController.class, "MAX_TIME"));
		// More than 60 seconds left can only come from a limit above 60, so the 120-second setting
		// reached the running level.
		assertTrue((Long) ReflectionHelpers.getStaticField(TronchoController.class, "timeleft") > 60);
		assertEquals(1, TronchoController.counter);
		assertEquals("balls/ballfire1.png", t.world().getActiveBall().getImageName());
	}

	@Test
	public void shopGivesFreeStepsAndTrialAndSendsPaidItemsToBilling() {
		// In the first row of offers, child 1 is rating and child 0 is sharing. Confirming the
		// rating grants two steps and three steps mode and starts a view intent. Confirming the
		// share stores a trial of 5 and starts a chooser intent.
		TronchoHost t = new TronchoHost("1");
		t.host.key("K5");
		Shop shop = (Shop) t.active();
		Elements<?> offers = t.field(shop, "line1Buttons");
		t.tap(offers.childAt(1));
		t.tap(t.<Button>field(shop, "okRate"));
		assertEquals("true", t.host.storage().get("twosteps"));
		assertEquals("true", t.host.storage().get("SET_THREE_STEPS_MODE"));
		assertEquals(Intent.ACTION_VIEW, t.host.startedIntents().get(0).getAction());
		t.tap(offers.childAt(0));
		t.tap(t.<Button>field(shop, "okShare"));
		assertEquals("5", t.host.storage().get("START_TRIAL"));
		assertEquals(Intent.ACTION_CHOOSER, t.host.startedIntents().get(1).getAction());
		// the trial is given once
		Products.decreseTrialNumber();
		t.tap(offers.childAt(0));
		t.tap(t.<Button>field(shop, "okShare"));
		// After the count is lowered to 4, sharing again leaves it at 4. A paid item stays
		// inactive, and only a log line shows that the purchase was tried.
		assertEquals("4", t.host.storage().get("START_TRIAL"));
		Elements<?> paid = t.field(shop, "line2Buttons");
		t.tap(paid.childAt(0));
		assertFalse(Products.isItemActive(Products.item.fourmissiles.name()));
		assertTrue(t.logged("billing: purchase of fourmissiles did not complete (unpaid)"));
	}

	@Test
	public void infoStepsThroughTheTutorialAndStartsPlay() {
		// Two nexts and one back leave the tutorial index at 2. Start then loads the first
		// how-to-play level, -5, even though the host began at level 1.
		TronchoHost t = new TronchoHost("1");
		t.host.key("K2");
		Info info = (Info) t.active();
		t.tap(t.<Button>field(info, "next"));
		t.tap(t.<Button>field(info, "next"));
		t.tap(t.<Button>field(info, "back"));
		assertEquals(2, (int) (Integer) t.field(info, "index"));
		t.tap(t.<Button>field(info, "start"));
		t.host.frames(10);
		assertTrue(t.active() instanceof TronchoGame);
		assertEquals("levels/howtoplay/world_1_level_-5.json", TronchoController.getLevelFileName());
	}

	@Test
	public void shareRateAndBackFromTheMenu() {
		TronchoHost t = new TronchoHost("1");
		List<Button> menu = t.buttons(t.active());
		// Menu indices 5 and 6 are share and rate, giving a chooser intent and then a view intent,
		// in that order.
		t.tap(menu.get(5));
		t.tap(menu.get(6));
		List<String> actions = new ArrayList<String>();
		for (Intent intent : t.host.startedIntents()) {
			actions.add(intent.getAction());
		}
		assertEquals(List.of(Intent.ACTION_CHOOSER, Intent.ACTION_VIEW), actions);
		t.host.key("K4");
		// The interstitial is not loaded offline, so Back only asks for the next one.
		int adLog = ShadowLog.getLogsForTag("Ads").size();
		// Back from the settings returns to the menu and adds exactly one entry under the Ads log
		// tag.
		t.host.key("BACK");
		assertTrue(t.active() instanceof Menu);
		assertEquals(adLog + 1, ShadowLog.getLogsForTag("Ads").size());
	}

	@Test
	public void theGameWaitsForItsWorldThenTicksOncePerUpdate() {
		TronchoHost t = new TronchoHost("1");
		t.host.key("K1");
		// the level is still loading: an update and a touch find no world yet (here a touch
		// reaches the game only after the load; on a device images load over several frames)
		assertNull(t.world());
		t.game().update(33);
		ReflectionHelpers.callInstanceMethod(t.game(), "onPointerOrTouchStart",
				ClassParameter.from(Vec2.class, new Vec2(400, 240)));
		t.host.frames(10);
		t.turnHowToPlay();
		// A single update of the whole game raises timePass by exactly one.
		int before = ReflectionHelpers.getStaticField(TronchoController.class, "timePass");
		t.troncho.update(33);
		assertEquals(before + 1, (int) (Integer) ReflectionHelpers.getStaticField(TronchoController.class, "timePass"));
	}

	@Test
	public void thePauseMenuLeadsToTheMenuAndToTheSettings() {
		// Leaving the game from the pause menu must detach both interface layers, so neither layer
		// has a parent afterwards. A new game started from the menu can still reach the settings
		// through its pause menu.
		TronchoHost t = new TronchoHost("1");
		t.host.key("K1");
		t.host.frames(10);
		t.turnHowToPlay();
		t.tap(t.<Button>field(t.game(), "buttonPause"));
		Layer buttons = t.field(t.game(), "ifacelayer");
		Layer bonus = t.field(t.game(), "bonusIfacelayer");
		t.tap(t.<Button>field(t.game(), "backToMenuButton"));
		assertTrue(t.active() instanceof Menu);
		assertNull(buttons.parent());
		assertNull(bonus.parent());
		t.host.key("K1");
		t.host.frames(10);
		t.turnHowToPlay();
		t.tap(t.<Button>field(t.game(), "buttonPause"));
		t.tap(t.<Button>field(t.game(), "buttonSetting"));
		assertTrue(t.active() instanceof Setting);
	}

	@Test
	public void settingsShowTheStoredBallTypeWhenReopened() {
		// Marks the fast ball as bought, then selects it at index 6, goes back and reopens the
		// settings. The reopened screen must list "CRAZY" among its button texts. On failure the
		// message shows every text on the screen.
		TronchoHost t = new TronchoHost("1");
		// bought by the test; the billing stand-in never pays
		PlayN.storage().setItem("troncho_fast", "true");
		t.host.key("K4");
		List<Button> buttons = t.buttons(t.active());
		t.tap(buttons.get(6));
		t.host.key("BACK");
		t.host.key("K4");
		List<String> texts = new ArrayList<String>();
		for (Button b : t.buttons(t.active())) {
			texts.add(b.text.get());
		}
		assertTrue(texts.toString(), texts.contains("CRAZY"));
	}
}
