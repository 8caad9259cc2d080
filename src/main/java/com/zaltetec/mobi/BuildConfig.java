package com.zaltetec.mobi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
