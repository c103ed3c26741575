/*
 * Thin wrappers over android.util.Log: print and error use the fixed "LogUtil" tag, while log
 * takes the caller's tag.
 */
package sdk.common.base.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(Throwable e) {
        // String.valueOf turns a null exception message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
