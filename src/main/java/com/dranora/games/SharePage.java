/*
 * A share page that, on a YES answer, sends basicGame's title as the subject and its share body as
 * the text in a plain-text ACTION_SEND intent. Any other answer is ignored.
 */
package com.dranora.games;

import android.content.Intent;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.Constants;
import com.dranora.games.core.UserInfo;

import playn.android.GameActivity;

public class SharePage extends UserInfo{

	GameActivity activity;
	
	public SharePage(GameActivity activity, BasicGame game) {
		super(game );
		this.activity = activity;
	}

	
	
	@Override
	public String name() {
		return "Share";
	}

	protected void shareIt() {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, basicGame.getTitle()); 

		sharingIntent.putExtra(Intent.EXTRA_TEXT,basicGame.getShareBody()); 

		// Wrapping the intent in a chooser makes the system list every matching app under the
		// "Share via" title instead of using a saved default.
		activity.startActivity(Intent.createChooser(sharingIntent, "Share via")); 

	}

	
	@Override
	protected void userClick(Constants.USER_ACTION_VALUES val) {
		if (val == Constants.USER_ACTION_VALUES.YES) {
			shareIt();
		}
	}

	@Override
	public String getUserQuestion() {
		return "Would you like to share the game with your friends.";
	}

	@Override
	protected String getKey() {
		return "SHARE_PAGE";

	}

}
