/*
 * A menu page that, when the user answers YES to its question, opens the store's developer listing
 * through an ACTION_VIEW intent on a fixed https URI. Any other answer does nothing.
 */
package com.dranora.games;

import android.content.Intent;
import android.net.Uri;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.Constants;
import com.dranora.games.core.UserInfo;

import playn.android.GameActivity;

public class MoreGames extends UserInfo {

	@Override
	public String name() {
		return "More Games";
	}
	
	GameActivity activity;
	public MoreGames(GameActivity activity, BasicGame game) {
		super( game);
		this.activity = activity;
	}

	@Override
	protected void userClick(Constants.USER_ACTION_VALUES val) {

		if (Constants.USER_ACTION_VALUES.YES == val) {
			openMoreGames();
		}
	}


	public void openMoreGames() {
		Uri uri = Uri
				.parse("https://play.google.com/store/apps/developer?id=Example+Studio");

		activity
				.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));

	}


	@Override
	public String getUserQuestion() {
		return "Check out more games";
	}


	@Override
	protected String getKey() {
		return "SHOW_MORE_GAMES";
	}

}
