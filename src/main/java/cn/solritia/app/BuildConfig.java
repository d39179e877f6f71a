package cn.solritia.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
