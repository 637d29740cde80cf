package com.dranora.games.bubbles;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
