package d.d.a.a;

/**
 * Build values: environment, app id, version name and the config update switch.
 */
public class a_2 {

    public static final String ENV = "prd";
    public static final int APP_ID = 1;
    public static final boolean UPDATE_CONFIG = true;

    public static String b() {
        return ENV;
    }

    public static int a() {
        return APP_ID;
    }

    public static String c() {
        try {
            return d.d.a.b.a_2.a().getPackageManager().getPackageInfo(d.d.a.b.a_2.a().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean e() {
        return UPDATE_CONFIG;
    }
}
