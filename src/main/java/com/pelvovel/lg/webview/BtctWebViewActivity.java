/*
 * A screen built from its layout: initView sets up the title bar and the WebView, and loadData
 * then loads the intent's URL. loadData relies on initView having set webView first.
 */
package com.pelvovel.lg.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvovel.lg.R;

import app.common.core.base.BaseActivity;

/**
 * Shows the page at the "url" extra.
 */
public class BtctWebViewActivity extends BaseActivity {

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.btct_activity_webview;
    }

    @Override
    public void initView() {
        BtctWebCustomerTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.init();
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
