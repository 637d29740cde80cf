/*
 * Declares an entry point whose body does nothing.
 */
package com.dranora.games.core.birdy.entities;

public class Snippet {

	public static void main(String[] args) {
	}
}
