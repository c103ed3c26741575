package d.a.b;

import android.content.Context;

/**
 * Stand-in (stubs/) for an outside library class that BtctMainActivity calls only under this
 * shrunk name; its library cannot be known, so it only keeps the switch and context it is given.
 */
public class v {

    public static boolean enabled;
    public static Context context;

    public static void f(boolean on) {
        enabled = on;
    }

    public static void g(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
