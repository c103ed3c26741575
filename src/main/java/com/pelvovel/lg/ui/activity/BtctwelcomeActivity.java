/*
 * Launch screen that only lets the user in once a stored privacy-consent flag is set. forward()
 * reads the flag through checkPrivacyConsent(). If the flag is set, enterApp() runs at once;
 * otherwise showPrivacyDialog() opens a full-width dialog whose text links to the terms and
 * privacy pages. The exit button saves the install time with consent false and closes the screen,
 * while the enter button saves it with consent true, initialises the analytics SDK and calls
 * enterApp(). enterApp() routes either to the base class's forward() or straight to
 * BtctMainActivity, and finishes this Activity in both cases.
 */
package com.pelvovel.lg.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvovel.lg.R;
import com.pelvovel.lg.changePackage.ui.BtctBaseWelcomeActivity;
import com.pelvovel.lg.changePackage.util.BtctConfigUtil;
import com.pelvovel.lg.model.api.BtctApi;
import com.pelvovel.lg.privacyview.TermsActivity;
import com.pelvovel.lg.webview.BtctWebViewActivity;
import com.umeng.commonsdk.UMConfigure;

import lib.support.app.channel.PrivacyFlagCheck;
import privacy.dialog.PrivacyDialog;
import privacy.dialog.SpPrefs;
import privacy.dialog.VersionInfo;

/**
 * 描述     启动页
 */

public class BtctwelcomeActivity extends BtctBaseWelcomeActivity {




    /**
     * Consent flag loaded from preferences in checkPrivacyConsent(); it becomes true in storage
     * only when the user taps the enter button.
     */
    public boolean privacyAccepted ;
    /**
     * Preference keys shared by checkPrivacyConsent() and both dialog buttons; a renamed key no
     * longer finds the saved value, so the dialog would show again.
     */
    public String privacyPrefKey = "sp_privacy";
    public String versionPrefKey = "sp_version_code";
    /**
     * Read in checkPrivacyConsent() before the dialog appears, because both dialog buttons store
     * it under versionPrefKey.
     */
    public long installTime;


    @Override
    public int getLayoutView() {
        return R.layout.btct_activity_welcome;
    }



    /**
     * Replaces the base navigation so consent is checked first; the base forward() is reached only
     * through enterApp().
     */
    @Override
    public void forward() {
        checkPrivacyConsent();

    }

    public final void enterApp() {
        boolean changePackage = PrivacyFlagCheck.isChangePackage();
        Log.e("BtctwelcomeActivity",""+changePackage);

        // When the config flag is set, the base class decides the next screen; otherwise the main
        // screen opens directly.
        if (BtctConfigUtil.instance().isShowBTCCGlobal()) {
            super.forward();
        } else {
            Intent mainIntent = new Intent(this, BtctMainActivity.class);
            startActivity(mainIntent);
        }

        // Runs on both branches, so the launch screen is removed from the back stack.
        finish();
    }

    public final void checkPrivacyConsent() {
        installTime = VersionInfo.getInstallTime(this);
        long appUpdateTime =(long) SpPrefs.get(this, versionPrefKey, 0L);
        // With the default false, a first launch or cleared app data always shows the dialog; the
        // cast needs the stored value for this key to be a Boolean.
        privacyAccepted = (boolean) SpPrefs.get(this, privacyPrefKey, false);

        if (!privacyAccepted) {
            showPrivacyDialog();
        } else {
            enterApp();
        }


    }

    public final void showPrivacyDialog() {
        final PrivacyDialog dialog = new PrivacyDialog(BtctwelcomeActivity.this);
        TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        // The dialog is shown before its window attributes are changed below.
        dialog.show();

        String tipsMsg = "请您在使用本应用前仔细阅读并同意《用户许可协议》和《隐私政策说明》"
                + "\n"
                + "我们根据最新的监管要求更新了《服务协议》和《隐私政策》（点击查看全部）"
                + "，请您在使用前仔细阅读条款，同意后开启我们的服务。"
                + "\n    本应用使用期间，我们需要申请获取您的系统权限，我们将在首次调用时逐项询问您是否允许使用该权限。特向您说明如下\u2236\n"
                + "    1.为保障服务所需，我们会申请系统权限收集您的手机设备信息用于信息推送和安全" +
                "风控，并申请存储权限用于下载图片、缓存相关文件。\n" +
                "    2.基于您的明确授权，我们可能会获取您的相机权限、定位权限等信息以便查看或获取" +
                "当前所在区域的内容，您有权拒绝或取消授权。\n" +
                "    3.您可以在我们询问时开启相关权限。也可以在设备系统“设置”里管理相关权限";

        String clause1 = "《用户许可协议》";
        String clause2 = "《隐私政策说明》";

        // Both clauses must occur verbatim in tipsMsg, and indexOf takes the first match; a
        // missing clause gives -1, which setSpan rejects.
        int start1 = tipsMsg.indexOf(clause1);
        int start2 = tipsMsg.indexOf(clause2);

        SpannableString spannableString = new SpannableString(tipsMsg);

        int colorPrimary = getResources().getColor(R.color.colorBlue);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(colorPrimary);
        spannableString.setSpan(colorSpan1, start1, start1 + clause1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(colorPrimary);
        spannableString.setSpan(colorSpan2, start2, start2 + clause2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // With dip set to true, the clause text is drawn at 14 density-independent pixels whatever
        // the TextView's own text size is.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan1, start1, start1 + clause1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan2, start2, start2 + clause2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置点击事件监听
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first clause opens the in-app terms screen.
                Intent intent = new Intent(BtctwelcomeActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default link underline, so only the blue colour marks the clauses.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, start1, start1 + clause1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(BtctwelcomeActivity.this, BtctWebViewActivity.class);
                // The second clause loads the privacy policy in the in-app web view, at the base
                // URL joined with the policy path.
                intent.putExtra("url", BtctApi.Btct_BASE_URL_DE + BtctApi.BTCT_PRIVACY_POLICY);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        };
        spannableString.setSpan(clickableSpan2, start2, start2 + clause2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The transparent highlight hides the tap flash; LinkMovementMethod is what makes the
        // ClickableSpans respond to taps.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);


        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参值
        // Multiplying by 1 keeps the dialog at full screen width.
        p.width = (int) (d.getWidth() * 1);    //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //不同意隐私政策集合，则退出应用
                //退出前需要记录版本号与隐私政策状态
                SpPrefs.put(BtctwelcomeActivity.this, versionPrefKey, installTime);
                // Storing false matches the default, so the dialog shows again on the next launch;
                // finish() then closes the screen without entering.
                SpPrefs.put(BtctwelcomeActivity.this, privacyPrefKey, false);
                finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //记录版本号与隐私政策状态
                SpPrefs.put(BtctwelcomeActivity.this, versionPrefKey, installTime);
                // Consent is stored before the SDK is initialised and before navigation, so later
                // launches skip the dialog.
                SpPrefs.put(BtctwelcomeActivity.this, privacyPrefKey, true);

                //隐私政策集合被勾选，代表用户同意隐私政策集合，此时需要进行SDK的初始化操作
                //友盟, 传递UMConfigure.DEVICE_TYPE_PHONE、UMConfigure.DEVICE_TYPE_BOX（标示电视盒子），传递参数为其它值时默认为手机  2是盒子的渠道号
                UMConfigure.init(BtctwelcomeActivity.this,"YOUR_UMENG_APPKEY","?utm_source=btct_xiaomi&utm_medium=btct_xiaomi&utm_campaign=btct_xiaomi&utm_content=btct_xiaomi&utm_term=btct_xiaomi&page=p2", UMConfigure.DEVICE_TYPE_PHONE,null);


                // The SDK is initialised only after consent; enterApp() then navigates and
                // finishes this screen.
                enterApp();
            }
        });
    }


}
