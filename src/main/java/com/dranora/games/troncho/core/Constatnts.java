/*
 * Shared string keys; worldLoaded and needHelp are mutable statics, while the other three are
 * final.
 */
package com.dranora.games.troncho.core;

public class Constatnts {

	public static String worldLoaded ="worldLoaded";
	public static String needHelp ="needHelp";
	
	
	public static final String CURRRENT_COINS_NUMBER = "CURRRENT_COINS_NUMBER";
	public static final String SHOW_BUY_ITEMS_DIALOG ="SHOW_RATE_US_DIALOG";
	protected static final String FIRST_TIME ="FIRST_TIME";
	
	
}
