package com.pelvovel.lg.changePackage.util;

import com.pelvovel.lg.R;

import d.d.a.a.a_2;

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
        a_2.b();
        isUat = "uat".equals("prd");
        a_2.b();
        isPrd = "prd".equals("prd");
        a_2.b();
        isSit = "sit".equals("prd");
        isRelease = false;
        if (!isUat && !isPrd && !isRelease && !isSit) {
            a_2.b();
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
        return a_2.a();
    }

    public static boolean getUpdateConfigSwitch() {
        a_2.e();
        return true;
    }

    //接口加密key
    public static String encryptKey() {

        if (isUat) {
            return d.d.a.b.a_2.b(R.string.btct_encrypt_key_uat);
        } else {
            return d.d.a.b.a_2.b(R.string.btct_encrypt_key_prd);
        }
    }

    //接口验证登陆加密key
    public static String encryptPrdKey() {

        return d.d.a.b.a_2.b(R.string.btct_encrypt_key_prd);

    }

}
