package sdk.common.base.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. The Activity forwards onRequestPermissionsResult here, and the
 * callback of the last request gets the answer.
 */
public class PermissionHelper {

    private Callback callback;
    private int requestCode;

    public void requestPermission(Activity activity, String permission, int code, Callback callback) {
        request(activity, code, callback, permission);
    }

    public void requestPermissions(Activity activity, String permission1, String permission2, int code, Callback callback) {
        request(activity, code, callback, permission1, permission2);
    }

    /**
     * Calls onGranted at once when every permission is already granted, otherwise asks for the
     * missing ones.
     */
    private void request(Activity activity, int code, Callback callback, String... permissions) {
        this.callback = callback;
        this.requestCode = code;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
        }
    }

    /**
     * An empty result (the request was interrupted) counts as refused.
     */
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        if (code != requestCode || callback == null) {
            return;
        }
        boolean granted = results.length > 0;
        for (int result : results) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onRefused();
        }
    }

    public interface Callback {
        void onGranted();

        void onRefused();
    }
}
