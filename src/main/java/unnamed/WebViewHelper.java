/*
 * Loads a URL into the given WebView, with no settings changed first.
 */
package unnamed;

import android.webkit.WebView;

public class WebViewHelper {

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
