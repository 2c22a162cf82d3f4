package com.garlaren.ipdsdk.sdk.config;

public final class BuildConfig {
    public static final String FLAVOR = "f0";
    public static final String PACKAGE_NAME = "com.garlaren.ipdsdk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
