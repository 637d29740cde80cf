/*
 * Game page for the bubble game. init sizes the view so that 17 physics units span the screen
 * height, then adds the background and a scaled world layer and has BubbleLoader build a
 * BubbleWorld. Touches reach the world only after loading has finished, and the first touch also
 * sets the start flag.
 */
package com.dranora.games.core.bubble;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.BasicGamePage;
import com.dranora.games.core.BasicWorld;

import playn.core.GroupLayer;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.util.Callback;

public class BubblePage extends BasicGamePage {

	public BubblePage(BasicGame showcase) {
		super(showcase);
	}

	@Override
	protected BasicWorld createWorld(GroupLayer worldLayer) {
		return  new BubbleWorld(worldLayer);
		
	}

	@Override
	public void init() {


		start = false;


		float height = 17.0f;
		float screenHeight = PlayN.graphics().height();
		
		// For example, a 680-pixel-high screen gives scale 40, making physUnitPerScreenUnit 0.025.
		float scale = screenHeight / height;
		if (scale >= 0) {
			physUnitPerScreenUnit = 1 / scale;
		}
	
		// Added to the root before the world layer, so at equal depth it is drawn behind it.
		createBackground();
		worldLayer = PlayN.graphics()
				.createGroupLayer();
		// Scaling by the inverse turns positions given in physics units into pixels.
		worldLayer.setScale(1f/ physUnitPerScreenUnit);
		PlayN.graphics().rootLayer().add(worldLayer);
		

		BubbleLoader.CreateWorld("levels/bubble1.json", createWorld(worldLayer), new Callback<BasicWorld>() {

			@Override

			public void onSuccess(BasicWorld resource) {
				world = resource;
				world.setMenu(basicGame);
				// worldLoaded is set only after world is assigned, so the pointer handler never
				// calls jump without a world.
				worldLoaded = true;

			}

			@Override

			public void onFailure(Throwable err) {

				// On failure the error is only logged; worldLoaded stays false and touches are
				// ignored.
				PlayN.log().error("Error loading pea world: " + err.getMessage());

			}

		});

		

		PlayN.pointer().setListener(new Pointer.Adapter() {

			@Override

			public void onPointerStart(Pointer.Event event) {

				if (worldLoaded) {
					start = true;	
					userClicked(event);
				}

			}

		});
	}
	
	protected void createBackground(){

		// The image is fetched once and reused if createBackground runs again.
		if (bgImage == null) {
			bgImage = PlayN.assets().getImage("images/bgb.png");
		}
		
		bgLayer = PlayN.graphics().createImageLayer(bgImage);
		bgLayer.setWidth(PlayN.graphics().width());
		bgLayer.setHeight(PlayN.graphics().height());
		PlayN.graphics().rootLayer().add(bgLayer);

	
	}

	protected void userClicked(Pointer.Event event) {
		world.jump(event);
		

	
	}

}
