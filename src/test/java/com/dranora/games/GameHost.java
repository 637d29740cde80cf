package com.dranora.games;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import playn.android.GameActivity;
import playn.core.Game;
import playn.core.PlayN;

/**
 * Plays the host's part for a game activity under Robolectric: the GL surface that a device would
 * make, a store app for the game's market:// link, paced frames, touches and keys. It holds no
 * game logic.
 */
public class GameHost {

	/** Runs the GL thread's queued events at once, on the test's thread. */
	@Implements(GLSurfaceView.class)
	public static class DirectGLSurfaceView extends ShadowGLSurfaceView {
		@Implementation
		protected void queueEvent(Runnable r) {
			r.run();
		}
	}

	public final GameActivity activity;
	private final GLSurfaceView.Renderer renderer;
	private final List<Intent> started = new ArrayList<Intent>();

	private GameHost(GameActivity activity) {
		this.activity = activity;
		this.renderer = ReflectionHelpers.getField(activity.gameView(), "mRenderer");
	}

	/**
	 * Creates the activity, installs a store app that answers market://details?id=PACKAGE, then
	 * makes the surface (portrait 480x800, else 800x480), which starts the game.
	 */
	public static GameHost start(Class<? extends GameActivity> activityClass) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GameHost host = new GameHost(Robolectric.buildActivity(activityClass).setup().get());
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + host.activity.getPackageName())), store);
		boolean portrait = host.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		host.renderer.onSurfaceCreated(null, null);
		host.renderer.onSurfaceChanged(null, portrait ? 480 : 800, portrait ? 800 : 480);
		host.frames(2);
		return host;
	}

	/** Draws n frames, about one game update apart. */
	public void frames(int n) {
		long pause = updateRate() + 5;
		for (int i = 0; i < n; i++) {
			try {
				Thread.sleep(pause);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pause));
			renderer.onDrawFrame(null);
			collectIntents();
		}
	}

	/** A touch down and up at (x, y) in view pixels, which are PlayN coordinates. */
	public void tap(float x, float y) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		activity.gameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(1);
		activity.gameView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		frames(1);
	}

	/** An Android key down and up: K0..K9, BACK or ESCAPE, dispatched as a device would. */
	public void key(String name) {
		int code = name.matches("K[0-9]") ? KeyEvent.KEYCODE_0 + (name.charAt(1) - '0')
				: name.equals("BACK") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_ESCAPE;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	/** One step: frames:N, tap:X,Y or key:NAME. */
	public void step(String step) {
		String[] kv = step.split(":", 2);
		if (kv[0].equals("frames")) {
			frames(Integer.parseInt(kv[1]));
		} else if (kv[0].equals("tap")) {
			String[] xy = kv[1].split(",");
			tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
		} else if (kv[0].equals("key")) {
			key(kv[1]);
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	public Map<String, String> storage() {
		Map<String, String> items = new TreeMap<String, String>();
		for (String key : PlayN.storage().keys()) {
			items.put(key, PlayN.storage().getItem(key));
		}
		return items;
	}

	public List<Intent> startedIntents() {
		collectIntents();
		return started;
	}

	private void collectIntents() {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			started.add(intent);
		}
	}

	private int updateRate() {
		Object game = ReflectionHelpers.getField(PlayN.platform(), "game");
		return game instanceof Game.Default ? (Integer) ReflectionHelpers.getField(game, "updateRate") : 25;
	}
}
