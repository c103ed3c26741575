/*
 * Loads the app's JSON configuration into a shared singleton and answers lookups against it: URLs,
 * feature flags, localized strings and error texts. instance() creates the object and runs
 * initConfig() while mConfigObject is still null. initConfig() picks the config file name, reads
 * its text through getFunConfig(), which returns a cached downloaded copy when allowed and
 * otherwise the bundled asset, then parses it and loads the simplified or traditional error-code
 * asset according to the language. The getters read mConfigObject; getUrlPath2() combines the
 * "Html" and "HttpURL" sections, picking the "real" or "demo" host by account type and filling
 * placeholders through getDealStrUrl().
 */
package com.pelvovel.lg.changePackage.util;

import android.text.TextUtils;

import com.pelvovel.lg.R;

import com.pelvovel.lg.base.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**此处的配置文件使用：
 * 使用的配置文件就是当前的配置环境，可根据UAT 、PRD 、SIT 、进行手动的修改需要的配置环境
 * **/
public class BtctConfigUtil {

    private static BtctConfigUtil mInstance = null;
    public JSONObject mChooseObject;//功能开启项
    public JSONObject mConfigObject;//当前配置参数
    public JSONObject mErrorConfigObject;//当前错误参数码
    /**
     * Set by initConfig(); the cache file name is this value plus the app version code.
     */
    public String mFileName = "";
    public String urlJsonStr = "";
    private String mErrorFileName = "Error_title_zh.json";//国际化简体错误码返回文件

    private String mTwErrorFileName = "Error_title_tw.json";//国际化繁体错误码返回文件

    /**
     * Runs initConfig() while mConfigObject is null and logs the load time in ms. A failed load
     * leaves empty objects rather than null, so loading is not retried.
     */
    public static BtctConfigUtil instance() {
        if (mInstance == null) {
            mInstance = new BtctConfigUtil();
        }
        if (mInstance.mConfigObject == null) {
            long start = System.currentTimeMillis();
            mInstance.initConfig();
            BtctLogger.i("config", "init config duration = " + (System.currentTimeMillis() - start));
        }
        return mInstance;
    }

    public  String getConfigFile() {
        String filename = "";
        // The switch is on the literal "prd", so this always returns "Func_prd_https.json".
        switch ("prd") {
            case "uat":
                filename = "Func_uat_https.json";
                break;
            case "prd":
                filename = "Func_prd_https.json";
                break;
            case "sit":
                filename = "Func_sit_https.json";
                break;
            default:
                filename = "Func_prd_https.json";
        }
        return filename;
    }

    public static String getDealStrUrl(String dir) {
        if (dir.contains("@channelName@")) {
            BtctChannelUtil channelUtil = new BtctChannelUtil();
            dir = dir.replace("@channelName@", channelUtil.getChannel(BaseApplication.getInstance()));
        }
        if (dir.contains("@utmContent@")) {
            dir = dir.replace("@utmContent@", BtctChannelUtil.getUtmContent(BaseApplication.getInstance()));
        }
        if (dir.contains("@platform@")) {
            dir = dir.replace("@platform@", "android");
        }
        if (dir.contains("@language@")) {
            dir = dir.replace("@language@", BtctGTConfig.instance().getLanguage());
        }
        if (dir.contains("@loginName@")) {
            dir = dir.replace("@loginName@", BtctGTConfig.instance().mCurName);
        }
        if (dir.contains("@mobilePhone@")) {
            dir = dir.replace("@mobilePhone@", BtctGTConfig.instance().mCurLoginPhone);
        }
        return dir;
    }

    /*检查配置文件及配置文件是否能读取*/
    private String getFunConfig() {
        String result;
        // Debuggable builds always use the bundled asset, so a downloaded config takes effect only
        // in non-debuggable builds.
        if (BtctENV.getUpdateConfigSwitch() && !BaseApplication.getInstance().isDebuggable()) {
            BtctLogger.e("Check configuration for updates!");
            // The cache key includes the app version code, so a copy saved under another app
            // version is not read.
            result = BtctCacheUtils.readFile(mFileName + BtctDeviceUtil.instance().appVersionCode(BaseApplication.getInstance())).trim();
            if (result == null || result.length() < 1 || !BtctJsonUtil.isJsonData(result)) {//结果为空或者不是json格式
                BtctLogger.e("fileContent is null");
                result = getFromAssets(mFileName);
            } else {
                try {
                    // Parsed only to validate the text; any failure falls back to the bundled
                    // asset.
                    new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BtctLogger.e("fileContent is JSONException");
                    result = getFromAssets(mFileName);
                }catch (Exception e) {
                    e.printStackTrace();
                    BtctLogger.e("fileContent is JSONException");
                    result = getFromAssets(mFileName);
                }
            }
        } else {
            BtctLogger.e("Check configuration for updated switches is false!");
            /*不更新配置逻辑，读取本地assets的文件*/
           result = getFromAssets(mFileName);
        }
        return result;
    }

    /**
     * On a read error the exception is logged and the text read so far, possibly "", is returned.
     */
    public String getFromAssets(String fileName) {
        InputStreamReader isr = null;
        BufferedReader bufR = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            isr = new InputStreamReader(BaseApplication.getInstance().getResources().getAssets().open(fileName));
            bufR = new BufferedReader(isr);
            String str;
            while ((str = bufR.readLine()) != null) {
                stringBuilder.append(str);
            }
            isr.close();
            isr = null;
            bufR.close();
            bufR = null;
            return stringBuilder.toString();
        } catch (Exception e) {
            try {
                if (isr != null) {
                    isr.close();
                    isr = null;
                }
                if (bufR != null) {
                    bufR.close();
                    bufR = null;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (bufR != null) {
                    bufR.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }




    /**
     * Any failure replaces all three objects with empty ones, so getters do not dereference null.
     * mChooseObject can still be null if a parsed file lacks "functionChooseList".
     */
    public void initConfig() {
        try {
        mFileName = getConfigFile();
            /*获取配置文件信息*/
            urlJsonStr = getFunConfig();
            /*解析配置文件，主要用于域名及跳转功能开启使用*/
            mConfigObject = new JSONObject(urlJsonStr);
            mChooseObject = mConfigObject.optJSONObject("functionChooseList");
            // Only "zh_CN" gets the simplified error file; every other language gets the
            // traditional one.
            if(BtctGTConfig.instance().getLanguage().equals("zh_CN")){
                mErrorConfigObject = new JSONObject(getFromAssets(mErrorFileName));
            }else{
                mErrorConfigObject = new JSONObject(getFromAssets(mTwErrorFileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mConfigObject = new JSONObject();
            mChooseObject = new JSONObject();
            mErrorConfigObject = new JSONObject();
        }
    }


    public JSONObject getErrorConfigObject(){
        return mErrorConfigObject;
    }

    public JSONObject getHtmlUrlObject() {
        return mConfigObject.optJSONObject("Html");
    }

    public JSONObject getHttpUrlObject() {
        return mConfigObject.optJSONObject("HttpURL");
    }

    public String getHttpIp(String key){
        if (mConfigObject.optJSONObject("Html") != null) {
            return mConfigObject.optJSONObject("Html").optString(key);
        } else
            return "";
    }

    /**
     * Looks up HttpURL[url] and returns its "real" entry when the account type is 1, else its
     * "demo" entry. For example, account type 2 with {"trade":{"real":"a","demo":"b"}} and url
     * "trade" gives "b". An empty url, a missing section or a missing entry gives "".
     */
    public String getHttpUrlIp(String url) {
        String ip = "";
        if (url != null && url.length() > 0) {
            JSONObject obj = getHttpUrlObject();
            if (obj != null)
                obj = obj.optJSONObject(url);
            else
                return "";
            if (obj == null)
                return "";
            ip = obj.optString(BtctGTConfig.instance().getAccountType() == 1 ? "real" : "demo");//根据模拟环境使用
        }
        return ip;
    }

    public boolean isShowBTCCGlobal() {
        return mConfigObject == null?false:mConfigObject.optBoolean("isShowBTCCGlobal");
    }

    /**
     * A non-empty value from BtctConfigCache takes priority; an empty or missing one falls through
     * to building the URL from the config.
     */
    public String getUrlPath(String url) {
        String urlStr = (String) BtctConfigCache.get(url);
        if(TextUtils.isEmpty(urlStr)){
            urlStr = getUrlPath2(url);
        }
        return urlStr;
    }

    /**
     * Html[url].url names an entry in HttpURL, which resolves to its real or demo host;
     * Html[url].dir becomes the path after placeholder substitution. Both go into the
     * btct_http_url_format resource together with an empty param. If Html[url] is missing, ip and
     * dir stay empty. Any exception is logged and "" is returned.
     */
    public String getUrlPath2(String url) {

        try {
            String ip = "";
            String dir = "";
            String param = "";
            JSONObject htmlObj = getHtmlUrlObject();
            if (htmlObj == null) {
                return "";
            }
            htmlObj = htmlObj.optJSONObject(url);
            if (htmlObj != null) {
                ip = htmlObj.optString("url");
                if (ip != null && ip.length() > 0) {
                    JSONObject obj = getHttpUrlObject();
                    if (obj != null)
                        obj = obj.optJSONObject(ip);
                    else {
                        return "";
                    }
                    ip = obj.optString(BtctGTConfig.instance().getAccountType() == 1 ? "real" : "demo");//根据模拟环境使用
                }
                dir = htmlObj.optString("dir");
                dir = getDealStrUrl(dir);
            }
            String ret = BaseApplication.formatStringRes(R.string.btct_http_url_format, ip, dir, param);
            return ret;
        } catch (Exception e) {
            BtctLogger.i("getUrlPath=e=" + e.getMessage());
        }

        return "";
    }

    /**
     * For zh_TW, a key present in "strings-zh-rTW" wins. Otherwise, and for every other language,
     * the "strings" section is used, giving "" when the section or the key is missing.
     */
    public String getString(String string){
        if("zh_TW".equals(BtctGTConfig.instance().getLanguage())){
            JSONObject twObj = mConfigObject.optJSONObject("strings-zh-rTW");
            if(twObj != null && twObj.has(string)){
                return twObj.optString(string);
            }
        }
        JSONObject obj = mConfigObject.optJSONObject("strings");
        if(obj !=null){
            return obj.optString(string);
        }
        return "";
    }

    /**
     * 判断是否显示隐私
     * @return
     */
    public boolean isShowPrivate() {
        // With no config at all this returns false; a config without the key defaults to true.
        if(mConfigObject == null){
            return false;
        }
        if(mConfigObject.has("isShowPrivate")){
            return mConfigObject.optBoolean("isShowPrivate");
        }
        return true;
    }

    public String getAgCode(){
        if(mConfigObject == null){
            return "";
        }
        return mConfigObject.has("agCode") ? mConfigObject.optString("agCode"):"";
    }
}
