package com.pelvovel.lg.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Base application: getInstance() is the running application, getStringRes and formatStringRes
 * read its string resources.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /** True for a debuggable build. */
    public boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getStringRes(int resId) {
        return instance.getString(resId);
    }

    public static String formatStringRes(int resId, Object... args) {
        return instance.getString(resId, args);
    }
}
