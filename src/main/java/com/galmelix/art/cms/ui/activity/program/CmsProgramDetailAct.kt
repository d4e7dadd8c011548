/*
 * Shows a program's preview page in a WebView and lets the user delete or publish that program.
 * initContentView reads the Program from the intent and sets up the WebView and its client, then
 * afterInit wires the buttons, observes the status fetch and starts the preview load. The
 * pageLoaded flag is shared by loadPreviewPage, which clears it, onPageFinished, which sets it,
 * and onReceivedError, which only acts while it is false. afterInit uses binding, which is
 * assigned only in initContentView, so that method must run first.
 */
package com.galmelix.art.cms.ui.activity.program

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.databinding.ActivityCmsProgramDetailWebviewBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.publish.CmsPlanCreateAct
import com.galmelix.art.cms.viewmodel.CmsProgramVM
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ActivityNavigator
import unnamed.AppConfig
import unnamed.Logger
import unnamed.ProgramDeleteHelper
import unnamed.setClickAction

class CmsProgramDetailAct : BaseCmsAct() {

    private lateinit var binding: ActivityCmsProgramDetailWebviewBinding

    override val viewModel: CmsProgramVM by viewModels()
    /**
     * Null when the extra is missing or is not a Program, in which case the delete and publish
     * buttons do nothing.
     */
    private var program: Program? = null
    /**
     * Once true, later load errors are ignored, so the page is only replaced after a failure
     * before the first finished load.
     */
    private var pageLoaded: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_program_detail_webview
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initContentView() {
        // The as? cast yields null rather than throwing when the extra has another type.
        program = intent.getSerializableExtra("BO") as? Program

        // The !! throws if the content layout has no main_container view.
        binding = ActivityCmsProgramDetailWebviewBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
        title = intent.getStringExtra("TITLE")

        initWhiteActionBar()
        topLayout.visibility = View.GONE
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.webView.apply {
            val ua = settings.userAgentString
            // Appends to the WebView's default agent, so a default agent "X" becomes
            // "X_igallerya_" followed by the tag.
            settings.userAgentString = ua + "_igallerya_" + AppConfig.userAgentTag
            settings.blockNetworkImage = true
            settings.allowContentAccess = true
            settings.setBuiltInZoomControls(true)
            // 允许JS
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setGeolocationEnabled(true)
            settings.setDomStorageEnabled(true)
            settings.setDatabaseEnabled(true)
            settings.useWideViewPort = true
            //支持读取文件
            settings.allowFileAccess = true
            // File URLs still load, but their scripts cannot read other file URLs or other
            // origins.
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.setSupportZoom(false)
            settings.blockNetworkImage = false
            settings.loadWithOverviewMode = true
            settings.pluginState = WebSettings.PluginState.ON
            // Each load goes to the network and ignores any cached copy.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.mediaPlaybackRequiresUserGesture = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets a secure page load some insecure resources, as the WebView judges.
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging is turned on only when the app is built debuggable.
                WebView.setWebContentsDebuggingEnabled(
                    (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                )
            }
            webViewClient = object : WebViewClient() {

                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // Only main-frame failures before the first page finishes are handled, and ERROR_UNKNOWN
                    // is ignored. A null error counts as a failure, so the page is replaced with a
                    // blank one and the bottom bar is shown.
                    if (!pageLoaded && request?.isForMainFrame != false && (error == null || error.errorCode != WebViewClient.ERROR_UNKNOWN)) {
                        showToast("网络不可用")
                        hideDialog()
                        binding.bottomBar.visibility = View.VISIBLE
                        binding.webView.loadUrl("about:blank")
                        BoeDataAutoTrackHelper.loadUrl2(binding.webView, "about:blank")
                    }
                    super.onReceivedError(view, request, error)
                }

                // Runs for every navigation, including the about:blank load in the error path, so
                // the dialog appears each time.
                override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                    super.onPageStarted(view, s, bitmap)
                    showDialog()
                }

                // pageLoaded is set before anything else so errors from later resources or
                // navigations no longer blank the page.
                override fun onPageFinished(view: WebView?, s: String?) {
                    pageLoaded = true
                    super.onPageFinished(view, s)
                    hideDialog()
                    // With the flag absent or true the action row is shown; a programStatus of 2
                    // hides only the publish button.
                    if (readFlagExtra()) {
                        binding.btnPublish.visibility = if (program?.programStatus == 2) View.GONE else View.VISIBLE
                        binding.linearContainer.visibility = View.VISIBLE
                    }

                }

                // Returning true in every case means the WebView never loads a URL on its own. Any
                // URL starting with "http" is loaded here in the same view.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Logger.getInstance().log(url)
                    if (url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url)
                        BoeDataAutoTrackHelper.loadUrl2(view, url)
                    } else {
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // Clearing component and selector makes the intent resolve only by its
                            // action and data.
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                        } catch (e: Exception) {
                            // 防止没有安装的时候闪退
                        }
                    }
                    return true
                }

            }
            setWebChromeClient(ChromeClient())
        }
    }

    override fun afterInit() {
        super.afterInit()
        binding.ivBack.setClickAction {
            finish()
        }

        binding.btnDelete.setClickAction {
            // Deleting starts with a status fetch. The observer on programStatusLiveData performs
            // the delete and closes the screen.
            program?.run {
                viewModel.loadProgramStatus(this)
            }

        }
        binding.btnPublish.setClickAction {
            program?.run {
                // The program is posted before the create screen starts so that screen can read
                // it. PUBLISH_PROGRAM is the request code.
                LiveEventBus.get<List<Program>>("CMS_PUBLISH_PLAN_PROGRAM_LIST").post(arrayListOf(this))
                ActivityNavigator.start(this@CmsProgramDetailAct, CmsPlanCreateAct::class.java, CmsRequestCode.PUBLISH_PROGRAM)
            }
        }

        // The emitted value is not read; any emission deletes the current program and closes the
        // screen through the callback passed to ProgramDeleteHelper.
        viewModel.programStatusLiveData.observe(this) {
            program?.let { ProgramDeleteHelper(this, viewModel).deletePrograms(listOf(it)) { finish() } }
        }
        loadPreviewPage()
    }

    /**
     * Called once from afterInit. It resets pageLoaded and hides the bottom bar, which only the
     * error path shows again.
     */
    private fun loadPreviewPage() {
        pageLoaded = false
        val url = buildPreviewUrl()

        // The header map is empty, so the request carries only the WebView's own headers.
        val headers: MutableMap<String, String> = HashMap()
        binding.webView.loadUrl(url, headers)
        BoeDataAutoTrackHelper.loadUrl2(
            binding.webView,
            url, headers
        )
        binding.bottomBar.visibility = View.GONE
    }

    /**
     * Returns true when the intent has no "FLAG" extra.
     */
    private fun readFlagExtra() = intent.getBooleanExtra("FLAG", true)

    // 预览地址后拼接节目id
    private fun buildPreviewUrl() = "${program?.previewUrl}${program?.id}"

    /**
     * Adds nothing to WebChromeClient, so every callback keeps its default behaviour.
     */
    internal class ChromeClient : WebChromeClient()

    override fun onPause() {
        /**
         * Pauses the WebView's extra processing while the activity is not in the foreground.
         */
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        binding.webView.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // Destroys the WebView before the activity finishes its own teardown; the WebView must not
        // be used after this.
        binding.webView.destroy()
        super.onDestroy()
    }
}
