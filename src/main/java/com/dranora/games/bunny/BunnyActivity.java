/*
 * Android activity that builds the Bunny game with a device description service and pins its ad to
 * the screen's bottom right corner. createGame sets the asset prefix before constructing the game,
 * and info reads fresh device and heap figures on every call.
 */
package com.dranora.games.bunny;

import android.app.ActivityManager;
import android.os.Build;
import android.widget.RelativeLayout;

import com.dranora.games.BasicGameActivity;
import com.dranora.games.core.BasicGame;
import com.dranora.games.core.bunny.BunnyGame;

public class BunnyActivity extends BasicGameActivity {

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	@Override
	protected String get_AD_UNIT_ID(){return AD_UNIT_ID;}

	@Override
	protected void createGame() {

		// Bunny's assets are read under the flyfly prefix too, set before the game is built.
		platform().assets().setPathPrefix("flyfly");

		// The anonymous service closes over this activity, since info needs getSystemService.
		_game = new BunnyGame(new BasicGame.DeviceService() {

			@Override
			public String info() {
				Runtime rt = Runtime.getRuntime();

				// getMemoryClass reports the app's heap limit in megabytes, unlike the runtime
				// figures below.
				ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

				// Memory figures are in kilobytes.
				return "Android [model="+Build.MODEL+", cpu="+Build.CPU_ABI+", osver="+Build.VERSION.RELEASE+", mclass="+am.getMemoryClass()+", mem="+rt.freeMemory()/1024+"k/"+rt.totalMemory()/1024+"k, maxmem="+rt.maxMemory()/1024+"k]";
			}
		});

	}

	@Override
	protected void setAdLocation(RelativeLayout.LayoutParams rlp2) {
		// Together the two rules put the ad in the lower right corner of its parent.
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

}
