package com.dranora.games.troncho;

import com.dranora.games.GameHost;
import com.dranora.games.troncho.android.free.TronchoActivity;
import com.dranora.games.troncho.core.MenuItem;
import com.dranora.games.troncho.core.Troncho;
import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoDisplay;
import com.dranora.games.troncho.core.TronchoGame;
import com.dranora.games.troncho.core.TronchoLoader;
import com.dranora.games.troncho.core.TronchoWorld;
import com.dranora.games.troncho.core.entities.Entity;
import com.dranora.games.troncho.core.entities.Target;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.common.Vec2;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import playn.core.Layer;
import playn.core.PlayN;
import pythagoras.f.Point;
import tripleplay.ui.Button;
import tripleplay.ui.Element;
import tripleplay.ui.Elements;
import tripleplay.ui.Interface;
import tripleplay.ui.Root;

/**
 * Troncho under GameHost: starts TronchoActivity, then taps the screens' own buttons where they
 * are laid out, and the targets where the world draws them.
 */
class TronchoHost {
	final GameHost host;
	final Troncho troncho;

	/** Starts the activity and lets the loading page finish; level is the level Play starts. */
	TronchoHost(String level) {
		host = GameHost.start(TronchoActivity.class);
		troncho = ReflectionHelpers.getField(PlayN.platform(), "game");
		// Statics outlive the activity in one sandbox: set what the jobs depend on.
		TronchoController.setLevel(level);
		TronchoLoader.worldLoaded = 0;
		host.frames(30);
	}

	<T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	MenuItem active() {
		return field(troncho, "activeDemo");
	}

	TronchoGame game() {
		return (TronchoGame) troncho.menuItems.get(0);
	}

	TronchoWorld world() {
		return field(game(), "world");
	}

	void tap(Element<?> e) {
		Point p = Layer.Util.layerToScreen(e.layer, e.size().width() / 2, e.size().height() / 2);
		host.tap(p.x, p.y);
		host.frames(3);
	}

	/** The buttons of a screen, in layout order. */
	List<Button> buttons(MenuItem screen) {
		List<Button> found = new ArrayList<Button>();
		for (Root root : ((Interface) field(screen, "iface")).roots()) {
			collect(root, found);
		}
		return found;
	}

	private void collect(Element<?> e, List<Button> found) {
		if (e instanceof Button && e.isVisible()) {
			found.add((Button) e);
		}
		if (e instanceof Elements) {
			for (Element<?> child : (Elements<?>) e) {
				collect(child, found);
			}
		}
	}

	/**
	 * Turns the how-to-play pages, then taps each target until the level ends. A bonus in the
	 * ball's way can spoil a shot, so a failed level is restarted, as a player would.
	 */
	TronchoWorld.GameState play() {
		for (int attempt = 0; attempt < 5; attempt++) {
			host.frames(10);
			turnHowToPlay();
			for (int shot = 0; shot < 6 && world().getState() == TronchoWorld.GameState.RUNNING; shot++) {
				Vec2 target = firstTarget();
				tapWorld(target.x, target.y);
				host.frames(60);
			}
			if (world().getState() != TronchoWorld.GameState.FAIL) {
				break;
			}
			tap(this.<Button>field(game(), "buttonRestart"));
		}
		return world().getState();
	}

	/** The level button whose text is the level and its score. */
	Button level(String text) {
		for (Button b : buttons(active())) {
			if (text.equals(b.text.get())) {
				return b;
			}
		}
		throw new AssertionError("no level button " + text);
	}

	void turnHowToPlay() {
		Elements<?> pages = field(game(), "buttonsHowtoplay");
		while (pages.isVisible()) {
			tap(pages.childAt(1));
		}
	}

	void tapWorld(float x, float y) {
		float unit = TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit();
		host.tap(x / unit, y / unit);
	}

	Vec2 firstTarget() {
		List<Entity> entities = field(world(), "entities");
		for (Entity e : entities) {
			if (e instanceof Target) {
				return ((Target) e).getBody().getPosition();
			}
		}
		return null;
	}
}
