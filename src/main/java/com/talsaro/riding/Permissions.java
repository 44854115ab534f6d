package com.talsaro.riding;

/**
 * Custom permissions declared by this application.
 */
public final class Permissions {
    public static final class MiPushPermissions {
        /**
         * Permission string is namespaced under the package name, matching PACKAGE_NAME in
         * AppConfig.
         */
        public static final String RECEIVE_PERMISSION = "com.talsaro.riding.permission.MIPUSH_RECEIVE";
    }
}
