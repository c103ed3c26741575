/*
 * Checks the server for a newer version of the JSON config and installs it. getFilePath() posts
 * app and channel details to the "getFilePath" URL. When the returned version differs from the
 * stored one, it calls getFileContent(), which downloads the file. If the file's companyId matches
 * the loaded config, it saves the version, writes the text to the cache file BtctConfigUtil reads,
 * and reloads the config. With isBlocking true, each outcome is reported to mMvp through
 * successShow(1) or failShow(1); with false, nothing is reported.
 */
package com.pelvovel.lg.changePackage.util;

import android.app.Activity;
import android.util.Log;

import com.pelvovel.common.bean.BtctGetFilePathBean;

import com.pelvovel.lg.base.BaseApplication;
import com.pelvovel.lg.base.BuildValues;

import java.util.HashMap;

import org.json.JSONObject;

/*配置文件更新接口*/
public class BtctHttpPresenterBtrd extends BtctBasePresenter {

    private String TAG = "HttpPresenter";
    private BtctGetFilePathBean btrdGetFilePathBean;
    private HashMap paramaters = new HashMap();
    public BtctMvpRequestStatus mMvp;

    public BtctHttpPresenterBtrd() {

    }

    /**
     * Supplies mMvp, which the callbacks invoke only when isBlocking is true.
     */
    public BtctHttpPresenterBtrd(BtctMvpRequestStatus mBtrdMvpRequestStatus) {

        this.mMvp = mBtrdMvpRequestStatus;

    }

    /*检查获取配置文件路径*/
    public void getFilePath(final Activity mActivity, final boolean isBlocking) {//true代表阻塞，有刷新页面，而false不需要阻塞，代表放到后台运行

        String url = BtctConfigUtil.instance().getUrlPath("getFilePath");

        BtctChannelUtil channelUtil = new BtctChannelUtil();
        String channelName = channelUtil.getChannel(BaseApplication.getInstance());

        Log.d(TAG, "getFilePath渠道: " + channelName);
        channelUtil.getChannelInfo(channelName);

        // appId 10 is sent as type "main" and any other id as "vest"; e.g. appId 12 sends "vest"
        // and vestName "btcc12_android".
        int appId = BtctENV.getAppId();
        /*类型：主站：main；私库：vest*/
        paramaters.put("type", appId == 10 ? "main" : "vest");
        /*私库MD标用*/
        paramaters.put("methodChannel", "");
        /*客户端类型 android  ios  h5*/
        paramaters.put("clientType", "android");
        /*app的version*/
        paramaters.put("versionApp", BuildValues.versionName());
        /*私库的名称*/
        paramaters.put("vestName", "btcc" + appId + "_android");
        /*私库公司id*/
        paramaters.put("companyId", BtctConfigUtil.instance().mConfigObject.optString("companyId"));
        /*手机号码*/
        paramaters.put("telphone", BtctGTConfig.instance().getLoginPhone());
        String mParamer = gson.toJson(paramaters);
        Log.i(TAG, "paramaters=" + mParamer.toString());
        Log.i(TAG, "paramaters=" + url);
        BtctRequestManager.getInstance(mActivity).requestPostByAsynJson(url, mParamer, "", new BtctReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    Log.i(TAG, "是否有新的配置文件--paramaters=" + result.toString());
                    btrdGetFilePathBean = gson.fromJson(result.toString(), BtctGetFilePathBean.class);
                    BtctGetFilePathBean.Data data = btrdGetFilePathBean.getData();
                    String newVersion = data.getVersion();
                    String filePath = data.getFilePath();

                    BtctLogger.d("Version", BtctGTConfig.instance().getConfigVersion() + "=版本对比= " + newVersion);
                    // A version string that differs in either direction triggers a download. An
                    // equal version, or any parsing error, ends with failShow(1) for blocking
                    // calls.
                    if(!BtctGTConfig.instance().getConfigVersion().equals(newVersion)){//不相等，代表有新版本
                        //调用接口读取相应的配置文件
                        getFileContent(mActivity, newVersion, filePath, isBlocking);
                    }else {
                        if (isBlocking) {
                            mMvp.failShow(1);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (isBlocking) {
                        mMvp.failShow(1);
                    }
                    Log.d("Versionaaaaaaaaaa", "e=" + e.getMessage());
                }
            }


            @Override
            public void onReqFailed(String errorMsg) {
                if (isBlocking) {
                    mMvp.failShow(1);
                }
                BtctLogger.d("Version", "GetFilePathBean onReqFailed = " + errorMsg);
            }
        });
    }

    public void getFileContent(Activity mContext, final String newVersion, String url, final boolean isBlocking) {

        BtctLogger.i(TAG,"getFileContent");
        // The paramaters map filled by getFilePath() is sent again here as GET parameters to the
        // file URL.
        BtctRequestManager.getInstance(mContext).requestGetByAsyn(url, paramaters, "", new BtctReqCallBack<Object>() {

            @Override
            public void onReqSuccess(Object result) {
                String jsonStr = result.toString().trim();
                BtctLogger.i("Version",isBlocking+"配置文件下发成功");
                BtctLogger.i("Version",isBlocking+"getFileContent jsonStr =" + jsonStr);

                try {
                    // optInt yields 0 for a missing companyId, so a download is accepted only when
                    // it names the same company as the loaded config, or when both lack the key.
                    JSONObject mDownJson = new JSONObject(jsonStr);
                    /*判断是否为同一个平台的配置文件是否当前可用配置文件，需要根据平台id进行对比，如不一样，不能进行下发操作*/
                    if (BtctConfigUtil.instance().mConfigObject.optInt("companyId") == mDownJson.optInt("companyId")) {//同一个平台的配置文件才进行覆盖
                        /*联网获取配置文件成功，保存版本号*/
                        BtctGTConfig.instance().saveConfigVersion(newVersion);

                        // The file name matches what getFunConfig() reads, and initConfig() then
                        // re-parses the config so new values apply at once in non-debuggable
                        // builds.
                        BtctCacheUtils.writeFile(BtctConfigUtil.instance().mFileName + BtctDeviceUtil.instance().appVersionCode(BaseApplication.getInstance()), jsonStr);
                        BtctConfigUtil.instance().initConfig();
                        Log.i("Version", "配置文件成功");
                        if (isBlocking) {
                            mMvp.successShow(1);
                        }
                    } else {
                        /*没有进行覆盖，相关刷新界面的调用要执行*/
                        if (isBlocking) {
                            mMvp.failShow(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Version", "eeee=" + e.getMessage());
                    if (isBlocking) {
                        mMvp.failShow(1);
                    }
                }
            }


            @Override
            public void onReqFailed(String errorMsg) {
                if (isBlocking) {
                    mMvp.failShow(1);
                }
                BtctLogger.d("Version", "getFileContent onReqFailed = " + errorMsg);
            }
        });
    }




}
