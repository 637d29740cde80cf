/*
 * Declares an empty public class whose instances carry no fields or behaviour.
 */
package com.dranora.games.troncho.core.sprite;

public class SpriteLoader {

}
