/*
 * Exposes the running application instance as a plain Context.
 */
package com.pelvovel.lg.base;

import android.content.Context;

public class BtctApplication extends BaseApplication {

    public static Context getAppContext() {
        return getInstance();
    }
}
