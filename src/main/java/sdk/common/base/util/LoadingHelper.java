package sdk.common.base.util;

import android.os.Handler;
import android.os.Looper;

import common.feedback.ui.support.LoadingDialog;

public class LoadingHelper {

    /**
     * Dismisses the loading dialog shown last. Safe to call from any thread: the dismissal runs on
     * the UI thread.
     */
    public static void dismiss() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismissLast();
            }
        });
    }
}
