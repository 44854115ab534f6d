/*
 * Constant build values: package name, debug off, release build type, distribution channel, and
 * the version name and version code.
 */
package com.talsaro.riding;

/**
 * Fields from respective build flavor
 */
public final class AppConfig {
    public static final String PACKAGE_NAME = "com.talsaro.riding";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "channel_wandoujia";
    public static final String VERSION_NAME = "2.1.1";
    public static final int VERSION_CODE = 45;
}
