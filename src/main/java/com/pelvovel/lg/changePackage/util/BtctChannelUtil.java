/*
 * Looks up application meta-data values by key. It returns an empty string when the key is absent,
 * its value is null, or the package lookup fails.
 */
package com.pelvovel.lg.changePackage.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelvovel.lg.base.BaseApplication;

/**
 * Channel values from the manifest's meta-data.
 */
public class BtctChannelUtil {

    public String getChannel(Context context) {
        return metaData(context, "UMENG_CHANNEL");
    }

    public static String getUtmContent(Context context) {
        return metaData(context, "UTM_CONTENT");
    }

    /**
     * Uses the application instance as the context instead of taking one.
     */
    public String getChannelInfo(String name) {
        return metaData(BaseApplication.getInstance(), name);
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data values, such as numbers, into text.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
