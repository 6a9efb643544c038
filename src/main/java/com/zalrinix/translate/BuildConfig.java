package com.zalrinix.translate;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
