/*
 * Supplies the "Bunny" game's title, share text and "Museo-300" font name, and returns a new
 * BunnyPage bound to this game as its page. The DeviceService goes straight to the base class.
 */
package com.dranora.games.core.bunny;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.PageMenu;

public class BunnyGame extends BasicGame {

	public static final String shareBody = "Check this new Game 'Bunny' from google play https://play.google.com/store/apps/details?id=com.dranora.games.flyfly";
	public final static String title ="Bunny";
	
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getShareBody() {
		return shareBody;
	}

	public BunnyGame(DeviceService deviceService) {
		super(deviceService);
	}

	@Override
	public PageMenu getGamePage() {
		return new BunnyPage(this);
	}

	@Override
	public String getFont() {
		return "Museo-300";
	}
}
