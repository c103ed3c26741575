/*
 * Returns this app's first install time in milliseconds since the epoch, or 0 when the package
 * manager cannot find the app's own package.
 */
package privacy.dialog;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionInfo {

    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
