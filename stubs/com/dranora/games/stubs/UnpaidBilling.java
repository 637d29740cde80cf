/*
 * Stand-in for the in-app billing service, which is not rebuilt here. Every purchase answers
 * unpaid: nothing is granted, and the log says that the purchase did not complete.
 */
package com.dranora.games.stubs;

import com.dranora.games.troncho.core.Menu;

import playn.core.PlayN;

public class UnpaidBilling implements Menu.InappBillingHandler {

	@Override
	public void buy(String sku) {
		PlayN.log().info("billing: purchase of " + sku + " did not complete (unpaid)");
	}
}
