/*
 * Shows a full-screen WebView that loads the URL from the starting Intent's extra keyed by the
 * Intent.ACTION_VIEW constant, so callers must put the address under that key.
 */
package com.ht.adsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 用WebView展示Intent.ACTION_VIEW键下的网址，例如隐私政策和用户协议
 */
public class HTWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(Intent.ACTION_VIEW));
    }
}
