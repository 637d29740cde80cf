/*
 * Yes/no prompt shown after a failed level. A NEVER answer deletes the saved layout so the next
 * game is random; any other answer replays the game.
 */
package com.dranora.games.core.bubble;

import com.dranora.games.core.BasicGame;
import com.dranora.games.core.Constants;
import com.dranora.games.core.UserInfo;

import playn.core.PlayN;
import playn.core.Storage;

public class TryAgainPage extends UserInfo {


	@Override
	public String name() {

		return "Rate Us";
	}

	public TryAgainPage(BasicGame game) {
		super(game);

		setOptions(UserInfo.Options.YES_NO);
	}

	protected void userClick(Constants.USER_ACTION_VALUES action) {
		if (action.equals(Constants.USER_ACTION_VALUES.NEVER)) {
			Storage storage = PlayN.storage();
			// Without storage there is no saved layout to delete.
			if (storage != null) {
				storage.removeItem("lastLevel");
			}
		}else{
			basicGame.replayGame();
		}
		
	}

	@Override
	public String getUserQuestion() {

		return "Would you like to try agian this level ? ";
	}

	@Override
	protected String getKey() {
		return "RATE_US";
	}
}
