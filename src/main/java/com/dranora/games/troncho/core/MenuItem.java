/*
 * Base for every screen the menu can open: subclasses must supply a name, an icon path, init and
 * pause, while update, paint, resuem and the keyboard listener default to doing nothing and
 * shutdown just calls pause.
 */
package com.dranora.games.troncho.core;

import playn.core.Keyboard;

/**
 * Handles interaction with a single demo.
 */
public abstract class MenuItem {

  public abstract String name ();

  public abstract String getIcon ();

  public abstract void init ();

  public abstract void pause ();

  public static int backgroundcolor = 0xff000000;
  public static int transperentBackgroundcolor = 0x00000000;
  public static int backgroundcolorSelected = 0xff000011;

  public void shutdown () {
    pause();
  }

  public void resuem () {}

  public void update (int delta) {}

  public void paint (float alpha) {}

  public Keyboard.Listener keyboardListener () {
    return null;
  }
}
