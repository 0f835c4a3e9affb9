package br.com.lanravik.powerstock;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
