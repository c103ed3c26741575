/*
 * Shows the terms screen with its title bar set up in initView, and it needs no data or loading.
 */
package com.pelvovel.lg.privacyview;

import com.pelvovel.lg.R;
import com.pelvovel.lg.webview.BtctWebCustomerTitleBar;

import app.common.core.base.BaseActivity;

/**
 * The user agreement (string terms_text).
 */
public class TermsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.btct_activity_terms;
    }

    @Override
    public void initView() {
        BtctWebCustomerTitleBar titleBar = findViewById(R.id.common_title_bar);
        // The title bar is initialised before its centre title and colour are set.
        titleBar.init();
        titleBar.setCenterTitle(getString(R.string.terms_title), getResources().getColor(R.color.black));
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }
}
