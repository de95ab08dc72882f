package com.bravoto.penta;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
