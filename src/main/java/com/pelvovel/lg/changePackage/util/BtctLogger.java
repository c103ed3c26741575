/*
 * Thin wrappers over android.util.Log, where the one-argument forms use the tag Btct.
 */
package com.pelvovel.lg.changePackage.util;

import android.util.Log;

public class BtctLogger {

    public static final String TAG = "Btct";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
