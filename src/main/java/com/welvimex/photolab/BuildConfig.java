package com.welvimex.photolab;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
