package com.galridex.aquajewelhunt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
