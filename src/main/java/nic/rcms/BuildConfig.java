package nic.rcms;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
