/*
 * Holds the endpoint strings and content type numbers for the news and k-line requests. The URLs
 * are built once, when the class is first loaded, by reading the "newsURL" and "klineURL" entries
 * from BtctConfigUtil.
 */
package com.pelvovel.lg.model.api;

import com.pelvovel.lg.changePackage.util.BtctConfigUtil;

public class BtctApi {
  /**
   * Btct_BASE_URL and Btct_BASE_ADVISORY_URL come out as the same string, and neither changes if
   * the configuration changes after the class has loaded.
   */
  public static String Btct_BASE_URL = BtctConfigUtil.instance().getHttpUrlIp("newsURL")+"/news/v2/more/";

  public static String Btct_K_LINE_URL = BtctConfigUtil.instance().getHttpUrlIp("klineURL");


  public static String Btct_BASE_ADVISORY_URL = BtctConfigUtil.instance().getHttpUrlIp("newsURL")+"/news/v2/more/";


  public static String Btct_BASE_URL_DE = BtctConfigUtil.instance().getHttpUrlIp("newsURL")+"/news/h5/";

  public static int Btct_ADVISORY_VALUE = 256;


  public static int BTCT_HOME_VALUE = 297;

  /**
   * The tab type values BtctMainActivity pairs with its tab names 服装, 美容, 热文榜 and 生意经.
   */
  public static int Btct_CLOTHING_VALUE = 300;

  public static int Btct_BEAUTY_VALUE = 299;

  public static int Btct_HOT_VALUE = 301;

  public static int Btct_BUSINESS_VALUE = 302;


  public static int BTCT_PRIVACY_POLICY = 149166;



}
