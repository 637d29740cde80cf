/*
 * A rate page that, on a YES answer, opens the store listing for this app's own package through a
 * market URI built from the application's package name. Any other answer is ignored.
 */
package com.dranora.games;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.Constants;
import com.dranora.games.core.UserInfo;

import playn.android.GameActivity;

public class RatePage extends UserInfo{
	@Override
	public String name() {
		return "Rate Us";
	}

	
	GameActivity activity;
	public RatePage(GameActivity activity, BasicGame game) {
		super( game);
		this.activity = activity;
	}

	protected void rateUs() {
		String url = "market://details?id="
				+ activity.getApplicationContext().getPackageName();
		Uri uri = Uri.parse(url);
		Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

		PackageManager pm = activity.getPackageManager();

		// The intent is started only when at least one installed activity resolves it. With none,
		// starting it would throw ActivityNotFoundException, so an error is logged instead.
		List<ResolveInfo> resInfos = pm.queryIntentActivities(rateAppIntent, 0);

		if (resInfos.size() > 0) {
			activity.startActivity(rateAppIntent);
		} else {
			Log.e("RatePage", "Fail to rate app ");

		}
	}

	
	@Override
	protected void userClick(Constants.USER_ACTION_VALUES val) {
		if (val == Constants.USER_ACTION_VALUES.YES) {
			rateUs();
		}
	}

	@Override
	public String getUserQuestion() {
		return "Would you like to Rate us on google play? ";
	}

	@Override
	protected String getKey() {
		return "RATE_US";

	}



}
