/*
 * Sets up the bubble game on top of BasicGame: its title, share text and font, a fresh BubblePage,
 * and a menu with its own intro image, inset background and button colour. When a round stops, the
 * points go to the menu, and the try-again page, built once per game object, is shown only if the
 * world reports a failure.
 */
package com.dranora.games.core.bubble;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.BasicWorld;
import com.dranora.games.core.Menu;
import com.dranora.games.core.PageMenu;

import playn.core.Color;
import playn.core.Image;
import playn.core.PlayN;

import tripleplay.ui.Background;
import tripleplay.ui.Style;

public class BubbleGame extends BasicGame {
	public final PageMenu tryAgain=new TryAgainPage(this);
	
	public static final String shareBody="Check this new Game Puzzle Game 'World Blast' from google play https://play.google.com/store/apps/details?id=com.example.games.bubbles";
	public static final String title="World Blast Puzzle Game";
	public BubbleGame(BasicGame.DeviceService deviceService) {
		super(deviceService);

	}
	
	
	@Override
	public void stop(int points) {
		// The base stop runs first, then the score goes to the menu; the cast requires menuDemo to
		// be a Menu, such as the one getMenu builds.
		super.stop(points);
		((Menu)this.menuDemo).setPoints(points);
		if(BasicWorld.isFailed()){
			activateDemo(this.tryAgain);
		}
	}

	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public String getShareBody() {
		return shareBody;
	}

	@Override
	public PageMenu getGamePage() {
		// Each call builds a new page, so no world state carries over between calls.
		return new BubblePage(this);
	}

	@Override
	public String getFont() {
		return "Museo-300";
	}

	@Override
	protected PageMenu getMenu() {
		return new Menu(this) {
		
			@Override
			protected Image loadImage() {
				return PlayN.assets().getImage("images/introb.png");
			}

			@Override
			protected Style.Binding<Background> getBackgroundColor() {
				return Style.BACKGROUND.is(Background.solid(255).inset(5f));
			}

			@Override
			protected Integer getButtonColor() {
				return Color.rgb(200, 200, 1);
			}

		};
	}

}
