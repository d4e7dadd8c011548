// Stand-in for the BoeData analytics SDK (not served by any registry): the auto-track hooks that its
// build plugin inserts into click, dialog, list, tab, fragment and WebView callbacks. The analytics
// service is not rebuilt, so the hooks record nothing and leave the app's behaviour as it is.
package com.boedata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.util.Map;

public final class BoeDataAutoTrackHelper {

    private BoeDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
    }

    /** @param tab the selected TabLayout.Tab */
    public static void trackTabLayoutSelected(Object thisObj, Object tab) {
    }

    /** Fragment hooks take androidx and framework fragments alike. */
    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    /**
     * Inserted right after each {@code webView.loadUrl(url)} at the call sites, which have already
     * started the load; loading again here would request the page twice.
     */
    public static void loadUrl2(WebView webView, String url) {
    }

    public static void loadUrl2(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
    }
}
