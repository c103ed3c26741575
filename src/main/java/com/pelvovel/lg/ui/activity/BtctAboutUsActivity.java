/*
 * An "About us" screen that sets the title text, loads the app logo with rounded corners, and
 * applies the immersive bar. Its one click handler closes the screen.
 */
package com.pelvovel.lg.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.pelvovel.lg.R;

import app.common.core.base.BaseActivity;
import app.image.ImageLoader;
import com.gyf.immersionbar.ImmersionBar;

public class BtctAboutUsActivity extends BaseActivity {

    public TextView titleView;
    public ImageView logoView;


    @Override
    public int getLayoutId() {
        return R.layout.btct_activity_about_us;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.Btct_tv_detailed_title);
        titleView.setText(R.string.btct_about_as);

        logoView = findViewById(R.id.btct_iv);

        ImageLoader.loadRounded(context, R.mipmap.logo, false)
                .into(logoView);
        ImmersionBar.with(this)
                .init();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    /**
     * With no ids listed here, the click wiring comes from BtctAboutUsActivity_ViewBinding, which
     * sends taps on Btct_iv_left to this method.
     */
    @OnClick
    public void onClick() {
        finish();
    }
}
