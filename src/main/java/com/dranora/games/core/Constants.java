package com.dranora.games.core;

/**
 * Values shared by the core games' pages.
 */
public class Constants {

    /**
     * A user's answer on a UserInfo page; its name is what is stored under the page's key.
     */
    public enum USER_ACTION_VALUES {
        YES, NOT_NOW, NEVER
    }
}
