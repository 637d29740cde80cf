/*
 * FlashLightBackgroundAnimation is a flicker animation placed far behind other layers. Each paint
 * counts down a counter, and when it reaches zero the counter is reset to a random period and the
 * next flashlight frame is loaded. The frame index starts at random and wraps within 1–9. Width
 * and height both come from the size string passed as type.
 */
package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoWorld;

import playn.core.Image;
import playn.core.PlayN;
import playn.core.util.Callback;

public class FlashLightBackgroundAnimation extends Entity{

	public static String TYPE = "FlashLightBackgroundAnimation";
	private int nextimgindex = (int)PlayN.random() * 10;
	private int counter = 5;
	private int maxCounter = 25;
	float h = 0;
	
	public FlashLightBackgroundAnimation(TronchoWorld gameWorld, float px,
			float py, String size) 
	{
		super(gameWorld, px, py, 0, size, null);
		int rand = (int)(PlayN.random() * 100);
		// rand lies in 0–99, so the start index is 0–9, e.g. 57 gives 5.
		nextimgindex = rand / 10;
		// The frame period is 5 to 104 paints.
		maxCounter =(int)(PlayN.random() * 100) + 5;
	}
	@Override
	public void initPreLoad(TronchoWorld gameWorld) 
	{
		this.layer.setDepth(-100000);
		gameWorld.dynamicLayer.add(this.layer);
	}
	
	@Override
	public void initPostLoad(TronchoWorld gameWorld) 
	{
		
	}
	
	
	@Override
	public void paint(float alpha) 
	{
		super.paint(alpha);
		if(counter > 0)
		{
			counter--;
		}
		else
		{
			if(nextimgindex  > 9)
			{
				// Wraps to 1, so frame 00 is shown only as the initial image.
				nextimgindex = 1;
			}
			String image = "images/background/background_anim/flashlight.0" + nextimgindex + ".png";
			// One load a frame change: the next change waits maxCounter paints.
			counter = maxCounter;
			TronchoController.getImage(image, new Callback<Image>() {

				@Override
				public void onSuccess(Image result) 
				{
					layer.setImage(result);
					// The index advances only after a successful load.
					nextimgindex++;
					
				}

				@Override
				public void onFailure(Throwable cause) {

					PlayN.log().error("can't load image", cause);
				}

			});
		}
		
	}

	@Override
	float getWidth() {

		return getHeight();
	}

	@Override
	float getHeight() {

		if(h == 0)
		{
			// type holds the size as a number string and is parsed on first use; a size of 0 is
			// parsed again on every call.
			h = Float.parseFloat(type);
		}
		return h;
	}

	@Override
	public void setPos(float x , float y)
	{
		// Unlike Entity.setPos, this also updates the x and y fields.
		this.x = x;
		this.y =y;
		this.layer.setTranslation(x, y);
	}
	
	@Override
	String getImageName() {

		return "background/background_anim/flashlight.00.png";
	}
}
