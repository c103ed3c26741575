package com.pelvovel.lg.base;

import android.content.Context;

import d.d.a.b.a_2;

public class BtctApplication extends a_2 {

    public static Context getAppContext() {
        return a();
    }
}
