package com.galmelix.art.cms.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galmelix.art.cms.R
import unnamed.WebViewHelper

/**
 * Shows the web page at the "url" extra (e.g. the user agreement) under the app's action bar; the
 * page's own title becomes the screen title once it has loaded.
 */
class WebViewActivity : BaseCmsAct() {

    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    // The agreement screen's layout; its close button is not used here.
    override fun getLayoutId(): Int = R.layout.activity_authentication_agreement

    override fun initContentView() {
        initWhiteActionBar()
        findViewById<View>(R.id.btn_next)!!.visibility = View.GONE
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                if (!view.title.isNullOrEmpty()) {
                    titleView.text = view.title
                }
            }
        }
        WebViewHelper.loadUrl(webView, intent.getStringExtra("url"))
    }
}
