/*
 * Game page for the bunny game: it builds a BunnyWorld on the given world layer, draws no
 * background, and passes each pointer click to the world's jump(event).
 */
package com.dranora.games.core.bunny;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.BasicGamePage;
import com.dranora.games.core.BasicWorld;

import playn.core.GroupLayer;
import playn.core.Pointer;

public class BunnyPage extends BasicGamePage {

	public BunnyPage(BasicGame showcase) {
		super(showcase);
	}

	@Override
	protected BasicWorld createWorld(GroupLayer worldLayer) {
		return new BunnyWorld(worldLayer);
	}

	@Override
	protected void createBackground() {		
	}

	@Override
	protected void userClicked(Pointer.Event event) {
		world.jump(event);
	}

}
