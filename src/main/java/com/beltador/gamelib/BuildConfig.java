package com.beltador.gamelib;

public final class BuildConfig {
    public static final String SDK_VERSION = "3.1.0";
}
