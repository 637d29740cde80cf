package com.dranora.games.core;

import playn.core.Keyboard;

/** A base class for demos. */
public abstract class PageMenu {

  /**
   * Menu and UserInfo build their Clock.Source from this step.
   */
  public static final int UPDATE_RATE = 25; // updates every 25ms = 40 times per sec

  /**
   * Gets the name of this demo.
   */
  public abstract String name();

  /**
   * Initializes this demo.
   */
  public abstract void init();

  /**
   * Shutdowns this demo, de-allocating any resources used by it.
   */
  public abstract void shutdown();

  /**
   * Updates the menu page one clock tick.
   *
   * @param dt The delta time since the last update, in milliseconds.
   */
  public void update(int dt) {}

  /**
   * Paints this demo.
   *
   * @param alpha The surface alpha.
   */
  public void paint(float alpha) {}

  /**
   * Handles keyboard events on this demo.
   */
  public Keyboard.Listener keyboardListener() { return null; }
}
