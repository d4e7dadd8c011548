/*
 * Shows an audit preview of one plan's programs in a WebView and offers audit actions on the plan.
 * initContentView takes the Plan from the "BO" intent extra and sets up the WebView. afterInit
 * wires the buttons and LiveData observers, then asks the view model to fetch the plan. When
 * planData arrives, a fast-publish plan first fetches its config and loads on fastPublishData; any
 * other plan loads at once. loadPage builds the URL from previewUrl plus the id of the program at
 * currentIndex, and onPageFinished then sets the bottom bar, the button alpha and the action
 * buttons from publishStatus and the audit permission.
 */
package com.galmelix.art.cms.ui.activity.plan

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelLazy
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.AuditPublishStatus
import com.galmelix.art.cms.bean.vo.FastPublishConfig
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PublishType
import com.galmelix.art.cms.bean.vo.UserPermission
import com.galmelix.art.cms.databinding.ActivityCmsAuditWebviewBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.publish.CmsPlanCreateAct
import com.galmelix.art.cms.ui.activity.publish.republish.CmsRepublishFastAct
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsAuditViewModel
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.lang.ref.WeakReference
import unnamed.ActivityLauncher
import unnamed.AppConfig
import unnamed.CmsPreferences
import unnamed.ContextUtils
import unnamed.Logger
import unnamed.onClick
import unnamed.onClickWith

class CmsAuditDetailAct : BaseCmsAct() {
    private var plan: Plan? = null
    private var fastPublishConfig: FastPublishConfig? = null
    private lateinit var binding: ActivityCmsAuditWebviewBinding
    /**
     * Set false before each load and true in onPageFinished; onReceivedError acts only while it is
     * false.
     */
    private var pageLoaded: Boolean = false
    /**
     * Index into plan.planForProgramsList of the program being previewed; buildPreviewUrl brings
     * it back into range before every load.
     */
    private var currentIndex: Int = 0

    /**
     * Evaluated once on first use, so a permission change while this screen stays open is not
     * picked up.
     */
    private val canAuditLazy by lazy {
        CmsPreferences.getInstance().hasPermission(UserPermission.PLAN_AUDIT.pmKey)
    }
    /**
     * ViewModelLazy scopes the view model to this activity's ViewModelStore, so it survives
     * configuration changes.
     */
    private val viewModelLazy: Lazy<CmsAuditViewModel> = ViewModelLazy(CmsAuditViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })

    override val viewModel: CmsAuditViewModel
        get() = viewModelLazy.value

    /**
     * With 3 programs lastProgramIndex is 2, so at index 2 nothing happens and at index 1 the step
     * to 2 runs later through ContextUtils.runDelayed. With a null or empty list lastProgramIndex
     * is -1, the guard never stops, and buildPreviewUrl wraps the index back to 0.
     */
    fun switchToNextPlan() {
        val lastProgramIndex = (plan?.planForProgramsList?.size ?: 0) - 1
        if(currentIndex == lastProgramIndex) {
            return
        }
        ContextUtils.runDelayed(this) {
            currentIndex += 1
            loadPage()
        }
    }

    /**
     * Moves back at once, unlike the delayed forward step; at index 0 it does nothing, so a tap
     * never wraps around to the last program.
     */
    fun switchToPrevPlan() {
        if(currentIndex == 0) {
            return
        }
        --currentIndex
        loadPage()
    }

    /**
     * Resetting pageLoaded lets onReceivedError handle a failure of this load, and hiding
     * layoutContent removes the error view that onReceivedError may have shown for an earlier one.
     */
    private fun loadPage() {
        pageLoaded = false
        val url = buildPreviewUrl()
        val headers = HashMap<String, String>()
        binding.webView.loadUrl(url, headers)
        BoeDataAutoTrackHelper.loadUrl2(binding.webView, url, headers)
        binding.layoutContent.visibility = View.GONE
    }
    override fun afterInit() {
        super.afterInit()
        // A null tip becomes an empty string; the confirm action of this dialog is what calls
        // updatePublishStatus.
        viewModel.textData.observe(this) {
            showDeleteConfirm(it ?: "")
        }
        // The typed reason goes to auditPlan, and the dialog is dismissed only when a plan is
        // present.
        binding.btnReject.onClickWith(this) {
            DialogFactory(this).showMultiLineDialog(getString(R.string.cms_title_reject_reason),
                    getString(R.string.cms_reject_reason_hint),
                    cancelable = true,
                    process = { view, content ->
                        plan?.let { _plan ->
                            viewModel.auditPlan(_plan, content)
                            view.dismiss()
                        }
                    })
        }

        // Passes the current plan to viewModel.deletePlan, and does nothing while plan is null.
        binding.btnPass.onClickWith(this) {
            plan?.let {  _plan ->
                viewModel.deletePlan(_plan)
            }
        }

        binding.btnRepublish.onClickWith(this) {
            plan?.let { _plan ->
                // 加急排期的重播
                if(_plan.isFromFastPublish() && _plan.planSourceType == "0") {
                    // Source type "0" republishes as pictures and "1" as video, both with request
                    // code FAST_REPUBLISH. Any other source type falls through to the plan editor.
                    ActivityLauncher.startForResult(this, CmsRepublishFastAct::class.java, CmsRequestCode.FAST_REPUBLISH,
                            "TYPE" to PublishType.PICTURE,
                            "BO" to _plan,
                            "DATA" to fastPublishConfig
                    ) 
                } else if(_plan.isFromFastPublish() && _plan.planSourceType == "1") {
                    ActivityLauncher.startForResult(this, CmsRepublishFastAct::class.java, CmsRequestCode.FAST_REPUBLISH,
                            "TYPE" to PublishType.VIDEO,
                            "BO" to _plan,
                            "DATA" to fastPublishConfig
                    )                } else {
                    // updateActionButtons sets this text to cms_btn_republish for every status
                    // except TO_BE_RELEASED and CHECKING, so restore is true only when the button
                    // still carries text from the layout or an earlier state, for example while
                    // the plan is CHECKING.
                    val restore = !(plan?.publishStatus == AuditPublishStatus.TO_BE_RELEASED.code || binding.btnRepublish.text == ContextUtils.getContext(this).getText(R.string.cms_btn_republish))
                    ActivityLauncher.start(this, CmsPlanCreateAct::class.java,
                            "BO" to plan,
                            "FLAG" to restore
                    )
                }
            }
        }

        // Only hands the plan to showDeleteTip; in this class the confirmation dialog is opened
        // only from the textData observer.
        binding.btnDelete.onClick {
            plan?.let {_plan ->
                viewModel.showDeleteTip(_plan)
            }
        }

        binding.btnPrev.onClickWith(this) {
            switchToPrevPlan()
        }

        binding.btnNext.onClickWith(this) {
            switchToNextPlan()
        }
        binding.ivBack.onClick {
            finish()
        }
        // Any emission hides the action row and shows the success toast; the emitted value itself
        // is not read.
        viewModel.isAllSelectedLiveData.observe(this) {
            binding.btnAuditContainer.visibility = View.GONE

            makeToast(R.string.cms_plan_process_success)
        }
        // The second element of the pair decides whether the action row is hidden; when it is
        // false nothing happens.
        viewModel.publishStatusData.observe(this) {
            if(it.second) {
                showToast(getString(R.string.cms_des_del_audit_toast))
                binding.btnAuditContainer.visibility = View.GONE
            }
        }

        // The expired notice does not stop the flow, so an expired plan still loads its preview.
        viewModel.planData.observe(this) { _plan->
            plan = _plan
            if(_plan.publishStatus == AuditPublishStatus.EXPIRED.code) {
                // 排期已过期
                DialogFactory(this).showSimpleNoticeDialog("提示", content = getString(R.string.cms_error_plan_expired))
            }
            if(_plan.isFromFastPublish()) {
                viewModel.fetchFastPublishConfig(_plan)
            } else {
                loadPage()
            }
        }


        // The config is kept for the "DATA" extra of the fast republish screens before the page
        // loads.
        viewModel.fastPublishData.observe(this) {
            fastPublishConfig = it
            loadPage()
        }

        // When the "BO" extra was missing or not a Plan, nothing is fetched and no page is ever
        // loaded.
        plan?.let { viewModel.fetchPlan(it)}
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initContentView() {
        // The safe cast yields null when the extra is absent or has another type.
        plan = intent.getSerializableExtra("BO") as? Plan
        // The !! throws if contentLayout has no view with id main_container.
        binding = ActivityCmsAuditWebviewBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
        setTitle(intent.getStringExtra("TITLE"))
        initWhiteActionBar()
        topLayout.visibility = View.GONE
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val webView = binding.webView
        webView.run {
            val webSettings = webView.settings
            // Appends the app version to the user agent, so the preview page can tell requests
            // from this app.
            webSettings.userAgentString = webSettings.userAgentString + "_igallerya_" + AppConfig.version
            // A later assignment sets this back to false, so network images do load.
            webSettings.blockNetworkImage = true
            webSettings.allowContentAccess = true
            webSettings.javaScriptEnabled = true // 设置支持javascript脚本
            webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过js打开新窗口
            webSettings.setGeolocationEnabled(true)
            webSettings.domStorageEnabled = true
            webSettings.databaseEnabled = true
            webSettings.useWideViewPort = true //将图片调整到适合webView的大小
            webSettings.allowFileAccess = true
            // File URLs may not read other file URLs or content from any other origin.
            webSettings.allowFileAccessFromFileURLs = false
            webSettings.allowUniversalAccessFromFileURLs = false
            webSettings.builtInZoomControls = true // 设置显示缩放按钮
            webSettings.displayZoomControls = false // WebView 内置的缩放组件。
            webSettings.setSupportZoom(true) // 支持缩放
            webSettings.blockNetworkImage = false
            webSettings.loadWithOverviewMode = true // 缩放至屏幕大小
            webSettings.pluginState = WebSettings.PluginState.ON
            // No cache is used, so every program switch fetches the preview again.
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE // 设置 缓存模式
            webSettings.mediaPlaybackRequiresUserGesture = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of the WebView is on only when the app is built debuggable.
                WebView.setWebContentsDebuggingEnabled((this@CmsAuditDetailAct.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            }
            webViewClient = object : WebViewClient() {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // Only main-frame errors before the current page finishes are handled, and
                    // ERROR_UNKNOWN is ignored. A failed subresource or a later failed request
                    // therefore does not replace a page that is already shown.
                    if (!pageLoaded && request?.isForMainFrame != false && (error == null || error.errorCode != ERROR_UNKNOWN)) {
                        // Loading about:blank afterwards reaches onPageFinished, which sets
                        // pageLoaded and shows the action row again over the error layout.
                        showToast("网络不可用")
                        hideDialog()
                        binding.layoutContent.visibility = View.VISIBLE
                        binding.webView.loadUrl("about:blank")
                        BoeDataAutoTrackHelper.loadUrl2(binding.webView, "about:blank")
                    }
                    super.onReceivedError(view, request, error)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    pageLoaded = true
                    super.onPageFinished(view, url)
                    hideDialog()

                    // 表示有多个方案，需要进行切换
                    val count = plan?.planForProgramsList?.size ?: 0
                    // The bottom bar is only ever made visible here and is never hidden again once
                    // it has appeared.
                    if(count > 1) {
                        binding.layoutBottomBar.visibility = View.VISIBLE
                    }

                    // With 3 programs at index 2, prev stays at 1.0 and next drops to 0.5; dimmed
                    // buttons can still be tapped, and the guards in the switch methods make those
                    // taps do nothing.
                    binding.btnPrev.alpha = if(currentIndex == 0) 0.5f else 1.0f
                    binding.btnNext.alpha = if(currentIndex == (plan?.planForProgramsList?.size ?: 0) - 1 ) 0.5f else 1.0f

                    updateActionButtons()
                    // The action row is shown again after each page load, even after
                    // isAllSelectedLiveData or publishStatusData has hidden it.
                    binding.btnAuditContainer.visibility = View.VISIBLE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Paired with hideDialog in both onPageFinished and onReceivedError.
                    showDialog()
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Logger.getInstance().log(url)
                    // The "http" prefix alone already matches https URLs.
                    if (url.startsWith("http") || url.startsWith("https")) { //加载的url是http/https协议地址
                        view.loadUrl(url)
                        BoeDataAutoTrackHelper.loadUrl2(view, url)
                        return true
                    }

                    // 加载的url是自定义协议地址, 处理url
                    return try {
                        // Other schemes become an ACTION_VIEW intent; clearing component and
                        // selector leaves the choice of target to scheme resolution alone.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.component = null
                        intent.selector = null

                        /**
                         * 问题：这里可能会有 SecurityException 或者 ActivityNotFoundException 异常，
                         * 如果没有 try/catch 则可能闪退，尤其是 ActivityNotFoundException。
                         */startActivity(intent)

                        // 返回 true 表示由 Android 系统来响应这个 URL，不再由 WebView 来处理
                        true
                    } catch (e: Exception) {
                        // 无法打开的自定义协议地址直接忽略
                        true
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {

            }

            // Page scripts reach the activity as AppJSInterface; the weak reference lets the
            // activity be collected while the page holds the object.
            webView.addJavascriptInterface(SwitchPlanJsInterface(ContextUtils.weakRef(this@CmsAuditDetailAct)), "AppJSInterface")
        }
    }

    /**
     * The dialog is dismissed before updatePublishStatus runs, and nothing is sent while plan is
     * null.
     */
    private fun showDeleteConfirm(tip: String) {
        DialogFactory(this).showNoticeDialog(getString(R.string.cms_title_del_title), tip,
                getString(R.string.cms_des_del_cancel),
                getString(R.string.cms_des_del_sure),
                process = {view ->
                    view.dismiss()
                    plan?.let {
                        viewModel.updatePublishStatus(it)
                    }
                })
    }

    /**
     * TO_BE_RELEASED shows republish and delete with the publish label. CHECKING shows pass and
     * reject to users with audit permission and delete to the rest, and hides republish while
     * leaving its label unchanged. Every other status shows republish and delete with the
     * republish label, which the republish click handler then reads.
     */
    private fun updateActionButtons() {
        if(plan?.publishStatus == AuditPublishStatus.TO_BE_RELEASED.code) {
            setActionButtonsVisible(showPass = false, showReject = false, showRepublish = true, showDelete = true)
            binding.btnRepublish.text = ContextUtils.getContext(this).getText(R.string.cms_btn_publish)
        } else if (plan?.publishStatus == AuditPublishStatus.CHECKING.code) {
            setActionButtonsVisible(canAudit(), canAudit(), false, !canAudit())
        } else {
            setActionButtonsVisible(showPass = false, showReject = false, showRepublish = true, showDelete = true)
            binding.btnRepublish.text = ContextUtils.getContext(this).getText(R.string.cms_btn_republish)
        }
    }

    private fun setActionButtonsVisible(showPass: Boolean, showReject: Boolean, showRepublish: Boolean, showDelete: Boolean) {
        binding.btnPass.visibility = if(showPass) View.VISIBLE else View.GONE
        binding.btnReject.visibility = if(showReject) View.VISIBLE else View.GONE
        binding.btnRepublish.visibility = if(showRepublish) View.VISIBLE else View.GONE
        binding.btnDelete.visibility = if(showDelete) View.VISIBLE else View.GONE
    }

    private fun canAudit(): Boolean {
        return canAuditLazy
    }

    /**
     * The corrected index is written back to currentIndex. With 3 programs, index 3 becomes 0 and
     * index -1 becomes 2; with a null list a negative index falls back to 0. The URL is previewUrl
     * followed by the program id, or 0 when there is no program at that index.
     */
    private fun buildPreviewUrl() : String {
        val _plan = plan
        currentIndex = if(currentIndex >= (_plan?.planForProgramsList?.size ?: 0)) {
            0
        } else if(currentIndex < 0) {
            (_plan?.planForProgramsList?.size ?: 1) - 1
        } else {
            currentIndex
        }
        return _plan?.previewUrl + (_plan?.planForProgramsList?.getOrNull(currentIndex)?.id ?: 0)
    }

    /**
     * Passing pause and resume on to the WebView pauses and resumes its page activity together
     * with the activity.
     */
    override fun onResume() {
        binding.webView.onResume()
        super.onResume()
    }

    override fun onPause() {
        binding.webView.onPause()
        super.onPause()
    }

    /**
     * The WebView is destroyed before super.onDestroy so that its resources are released with this
     * screen.
     */
    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    class SwitchPlanJsInterface(private val activityRef: WeakReference<CmsAuditDetailAct>) {
        /**
         * WebView calls methods of a JavaScript interface on a background thread rather than the
         * main thread, and the call does nothing once the activity has been collected.
         */
        @JavascriptInterface
        fun switchPlan(index: Int) {
            activityRef.get()?.switchToNextPlan()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_audit_webview
    }
}
