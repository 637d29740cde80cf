package com.dranora.games;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;

import playn.android.GameActivity;

/**
 * The start: runs one game's activity under Robolectric and the given steps, then prints PlayN's
 * storage and the intents that the activity started.
 * mvn -q test -Dtest=Play -Dgame=flyfly|bunny|bubbles|troncho [-Dsteps="tap:240,400 frames:50 key:BACK"]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.DirectGLSurfaceView.class)
public class Play {

	private static final Map<String, String> ACTIVITIES = Map.of(
			"flyfly", "com.dranora.games.flyfly.FlyFlyActivity",
			"bunny", "com.dranora.games.bunny.BunnyActivity",
			"bubbles", "com.dranora.games.bubbles.BubblesActivity",
			"troncho", "com.dranora.games.troncho.android.free.TronchoActivity");

	@Test
	public void play() throws Exception {
		String game = System.getProperty("game", "flyfly");
		String steps = System.getProperty("steps", "");
		GameHost host = GameHost.start(Class.forName(ACTIVITIES.get(game)).asSubclass(GameActivity.class));
		for (String step : (steps.isBlank() ? "frames:100" : steps).trim().split("\\s+")) {
			System.out.println("step: " + step);
			host.step(step);
		}
		for (Map.Entry<String, String> item : host.storage().entrySet()) {
			System.out.println("stored: " + item.getKey() + "=" + item.getValue());
		}
		for (Intent intent : host.startedIntents()) {
			System.out.println("started: " + intent.getAction() + " " + intent.getData() + " " + intent.getExtras());
		}
	}
}
