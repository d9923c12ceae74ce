package com.ixvotor.timerclock.photovideohide;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
