package d.d.a.b;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Base application: a() is the running application, b/c read its string resources.
 */
public class a_2 extends Application {

    private static a_2 instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static a_2 a() {
        return instance;
    }

    /** True for a debuggable build. */
    public boolean e() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String b(int resId) {
        return instance.getString(resId);
    }

    public static String c(int resId, Object... args) {
        return instance.getString(resId, args);
    }
}
