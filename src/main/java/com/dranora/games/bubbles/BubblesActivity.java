/*
 * A concrete game activity that locks portrait and puts the banner at the bottom of the layout. It
 * loads assets under the flyfly prefix and creates a BubbleGame with a service that reports device
 * details.
 */
package com.dranora.games.bubbles;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.widget.RelativeLayout;

import com.dranora.games.BasicGameActivity;
import com.dranora.games.core.BasicGame;
import com.dranora.games.core.bubble.BubbleGame;

public class BubblesActivity extends BasicGameActivity {

    static final String TAG = "WorldBlast";
   
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

  
	 
	@Override
	protected String get_AD_UNIT_ID() {
		return AD_UNIT_ID;
	}

	

	@Override
	public boolean usePortraitOrientation() {
		return true;
	}
	
	@Override
	protected void createGame() {
		platform().assets().setPathPrefix("flyfly");

		// Create the game.
		_game = new BubbleGame(new BasicGame.DeviceService() {
			@Override
			public String info() {
				Runtime rt = Runtime.getRuntime();
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Memory figures are divided by 1024 before concatenation, so 8388608 free bytes
				// appear as mem=8192k. The memory class comes from ActivityManager and is in
				// megabytes.
				return ("Android [model=" + Build.MODEL + ", cpu="
						+ Build.CPU_ABI + ", osver=" + Build.VERSION.RELEASE
						+ ", mclass=" + am.getMemoryClass() + ", mem="
						+ rt.freeMemory() / 1024 + "k/" + rt.totalMemory()
						/ 1024 + "k, maxmem=" + rt.maxMemory() / 1024 + "k]");
			}
		});
	}



	@Override
	protected void setAdLocation(RelativeLayout.LayoutParams rlp2) {
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

}
