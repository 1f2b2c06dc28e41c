package com.norrinia.poppo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
