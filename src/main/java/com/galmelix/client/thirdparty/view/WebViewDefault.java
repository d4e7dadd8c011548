/*
 * A WebView subclass whose constructors all lead into the three-argument one, which applies the
 * script, DOM storage and viewport settings once the base view exists.
 */
package com.galmelix.client.thirdparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 带常用默认设置的 WebView：开启 JavaScript 和 DOM Storage，页面按宽度自适应。
 * 使用方仍可在此基础上修改 settings。
 */
public class WebViewDefault extends WebView {

    public WebViewDefault(Context context) {
        this(context, null);
    }

    public WebViewDefault(Context context, AttributeSet attrs) {
        // Passing the platform webViewStyle attribute gives this view the same default styling a
        // plain WebView gets when inflated.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebViewDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
