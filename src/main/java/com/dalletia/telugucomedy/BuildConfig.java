package com.dalletia.telugucomedy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
