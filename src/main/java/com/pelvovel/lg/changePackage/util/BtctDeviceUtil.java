/*
 * Lazily created singleton that reads the app's version code.
 */
package com.pelvovel.lg.changePackage.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class BtctDeviceUtil {

    private static BtctDeviceUtil mInstance;

    public static BtctDeviceUtil instance() {
        if (mInstance == null) {
            mInstance = new BtctDeviceUtil();
        }
        return mInstance;
    }

    public int appVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package info cannot be found.
            return 0;
        }
    }
}
