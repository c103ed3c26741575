/*
 * Base for the app's activities. onCreate first sets a dark-font status bar through ImmersionBar,
 * then runs a fixed setup sequence that subclasses fill in. setActivityParam runs before the
 * layout is inflated, so values read from the Intent are ready for initLayoutView, and
 * initViewData runs last, after the views exist.
 */
package com.pelvovel.feedback.feedback;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import common.feedback.ui.support.LoadingDialog;

import com.gyf.immersionbar.ImmersionBar;

/**
 * @describe 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    public String tag = "BaseActivity";
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initImmersionBar();
        setActivityParam();
        setContentView(getLayoutView());
        initLayoutView();
        initViewData();
    }

    public void initImmersionBar() {
        Log.i(this.tag, "this=" + this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public void showLoadingDialog() {
        // A new non-cancelable dialog is created only when none exists or the last one is no
        // longer showing.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            LoadingDialog dialog = LoadingDialog.showDialog(this, "", "");
            this.loadingDialog = dialog;
            dialog.setCancelable(false);
        }
    }

    /**
     * 布局ID
     * @return 布局ID
     */
    public abstract int getLayoutView();

    /**
     * 设置参数，Intent中获取参数
     */
    public void setActivityParam() {
    }

    /**
     * 实例化控件，设置事件监听等
     */
    public abstract void initLayoutView();


    /**
     * 加载数据等
     */
    public abstract void initViewData();

}
