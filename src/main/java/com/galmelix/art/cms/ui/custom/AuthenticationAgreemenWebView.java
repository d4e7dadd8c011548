/*
 * A WebView that, on API 21 and 22 only, is built on a context created from a new Configuration;
 * on other API levels it uses the caller's context as is.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AuthenticationAgreemenWebView extends WebView {


    /**
     * Unlike the two XML-style constructors, this one passes the context through without wrapping
     * it.
     */
    public AuthenticationAgreemenWebView(Context context) {
        super(context);
    }

    public AuthenticationAgreemenWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public AuthenticationAgreemenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
    }


    // On API 21-22 the WebView gets a fresh configuration context
    private static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A new, empty Configuration is passed instead of a copy of the current one, so the
            // returned context is built from that blank configuration.
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }
}
