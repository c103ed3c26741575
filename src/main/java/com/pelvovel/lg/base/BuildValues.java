/*
 * Fixed build constants behind accessor methods, plus the version name read from the package
 * manager.
 */
package com.pelvovel.lg.base;

/**
 * Build values: environment, app id, version name and the config update switch.
 */
public class BuildValues {

    public static final String ENV = "prd";
    public static final int APP_ID = 1;
    public static final boolean UPDATE_CONFIG = true;

    public static String env() {
        return ENV;
    }

    public static int appId() {
        return APP_ID;
    }

    public static String versionName() {
        try {
            return BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, including an application instance that does not exist yet, yields an
            // empty string.
            return "";
        }
    }

    public static boolean updateConfig() {
        return UPDATE_CONFIG;
    }
}
