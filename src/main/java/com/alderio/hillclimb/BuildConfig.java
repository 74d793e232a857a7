package com.alderio.hillclimb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
