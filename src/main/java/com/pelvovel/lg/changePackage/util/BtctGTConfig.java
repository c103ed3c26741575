/*
 * Lazily created singleton that keeps account fields in memory and stores the config version in a
 * private shared preferences file.
 */
package com.pelvovel.lg.changePackage.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import com.pelvovel.lg.base.BaseApplication;

/**
 * The signed-in account (none by default: real account type, empty name and phone) and the
 * stored config version.
 */
public class BtctGTConfig {

    private static BtctGTConfig mInstance;
    public String mCurName = "";
    public String mCurLoginPhone = "";
    /** 1 uses the "real" addresses, any other value the "demo" ones. */
    public int mAccountType = 1;

    public static BtctGTConfig instance() {
        if (mInstance == null) {
            mInstance = new BtctGTConfig();
        }
        return mInstance;
    }

    public String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // The Traditional script, or the regions TW, HK and MO, map to zh_TW. Every other locale,
        // Chinese or not, gets zh_CN.
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return "zh_TW";
        }
        return "zh_CN";
    }

    public int getAccountType() {
        return mAccountType;
    }

    public String getLoginPhone() {
        return mCurLoginPhone;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("btct_config", Context.MODE_PRIVATE);
    }

    public String getConfigVersion() {
        // Empty until saveConfigVersion has first been called.
        return prefs().getString("config_version", "");
    }

    public void saveConfigVersion(String version) {
        // commit writes synchronously, so the version is stored when this returns.
        prefs().edit().putString("config_version", version).commit();
    }
}
