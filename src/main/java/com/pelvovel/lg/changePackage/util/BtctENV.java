/*
 * Fixes the build environment flags once, in the static initializer, and exposes them alongside
 * the app id, the config-update switch and the encryption keys. The environment string compared is
 * the literal "prd", so isPrd is true while isUat and isSit are false, and the initializer's
 * exception is never thrown. encryptKey() therefore returns the prd key resource.
 */
package com.pelvovel.lg.changePackage.util;

import com.pelvovel.lg.R;

import com.pelvovel.lg.base.BaseApplication;
import com.pelvovel.lg.base.BuildValues;

/**
 *
 * 此处可以对APP环境进行统一的设定的类
 *
 */

public class BtctENV {

    private static final boolean isUat;
    private static final boolean isPrd;
    private static final boolean isSit;
    private static final boolean isRelease;


    static{
        BuildValues.env();
        isUat = "uat".equals("prd");
        BuildValues.env();
        isPrd = "prd".equals("prd");
        BuildValues.env();
        isSit = "sit".equals("prd");
        isRelease = false;
        if (!isUat && !isPrd && !isRelease && !isSit) {
            BuildValues.env();
            throw new IllegalArgumentException("ENV is illegal,please verify your environment in build.gradle.."
                    + " ENV = " + "prd");
        }
    }
    /**
     * 是否为测试环境
     *
     */
    public static boolean isUat() {
        return isUat;
    }

    /**
     * 是否为生产环境
     *
     */
    public static boolean isPrd() {
        return isPrd;
    }
    /**
     * 是否为正式打包
     *
     */
    public static boolean isRelease() {
        return isRelease;
    }
    /**
     * 获取应用id
     *
     */
    public static int getAppId() {
        return BuildValues.appId();
    }

    /**
     * Always returns true, so BtctConfigUtil reads the downloaded cached config in non-debuggable
     * builds.
     */
    public static boolean getUpdateConfigSwitch() {
        BuildValues.updateConfig();
        return true;
    }

    //接口加密key
    public static String encryptKey() {

        if (isUat) {
            return BaseApplication.getStringRes(R.string.btct_encrypt_key_uat);
        } else {
            return BaseApplication.getStringRes(R.string.btct_encrypt_key_prd);
        }
    }

    //接口验证登陆加密key
    public static String encryptPrdKey() {

        return BaseApplication.getStringRes(R.string.btct_encrypt_key_prd);

    }

}
