/*
 * Runs a QR-code scanning screen on the HMS Scan Kit RemoteView, with a fallback that decodes a
 * picture picked from the camera roll. onCreate builds a square box centred on the screen, passes
 * it to the RemoteView as its bounding box, and stacks a ViewfinderView drawing the same frame on
 * top. Each Activity lifecycle call is forwarded to the RemoteView. Live camera results and the
 * picked-image path (whose task gets this activity as its ScanCallback) both end in handleResult.
 * handleResult either shows an invalid-code dialog or hands the text to submitCode, which checks
 * it with the server, then opens CmsAddDeviceAct on success or resumes scanning on failure.
 */
package com.galmelix.art.cms.ui.activity.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsResponseModel
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.device.CmsAddDeviceAct
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.ui.custom.ViewfinderView
import com.galmelix.art.cms.ui.photo.SelectPictureNewCropActivity
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import unnamed.ApiProvider
import unnamed.BitmapScanner
import unnamed.CmsGroupApi
import unnamed.Logger
import unnamed.ScanCallback
import unnamed.ScreenUtils
import unnamed.StatusBarHelper2
import unnamed.getScreenHeight
import unnamed.getScreenWidth
import unnamed.onClick
import unnamed.onClickWith
import java.io.File
import java.util.Objects

class ScanActivity : BaseCmsAct(), ApiProvider, ScanCallback {

    private lateinit var scanContainer: FrameLayout
    /**
     * Null until onCreate builds it, which is why every lifecycle forward uses a safe call; only
     * this class can assign it.
     */
    var scanView: RemoteView? = null
        private set
    private lateinit var topRl: ViewGroup

    override fun initContentView() {
        // 状态栏高度
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        topRl = findViewById<View>(R.id.topRl) as ViewGroup
        // 重新调整topRl区域的margin
        val params = topRl.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the top bar down by the status bar height, because the status bar is made
        // translucent just below and would otherwise overlap it.
        params.topMargin = statusBarHeight
        topRl.layoutParams = params
        StatusBarHelper2.makeTranslucent(this)
        StatusBarHelper2.applyStatusBarStyle(this)
        // The inherited topLayout is hidden; this screen uses its own topRl bar instead.
        topLayout.visibility = View.GONE
        scanContainer = findViewById<View>(R.id.scanContainer) as FrameLayout
        findViewById<View>(R.id.backImg)?.onClick {
            finish()
        }
        findViewById<View>(R.id.pickImg)?.onClickWith(this) {
            it.openCameraRoll()
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the picker's reply.
         */
        const val REQUEST_PICK_CAMERA_ROLL_ID = 8001
        /**
         * Intent extra key under which the picker returns the chosen picture's file path.
         */
        const val SCAN_RESULT = "selectPic"

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent()
            intent.setClass(context, ScanActivity::class.java)
            // Brings an already running ScanActivity to the front instead of stacking a second
            // one.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            context.startActivity(intent)
        }
    }

    override fun onScanResult(result: HmsScan?) {
        // A null result or a null or empty value becomes "", so handleResult shows the
        // invalid-code dialog.
        if (result == null || result.originalValue == null || result.originalValue
                .isEmpty()
        ) {
            handleResult("")
        } else {
            handleResult(result.originalValue)
        }
    }

    private fun openCameraRoll() {
        SelectPictureNewCropActivity.launchForResult(
                this,
                REQUEST_PICK_CAMERA_ROLL_ID,
                "scan",
                getString(R.string.camera_roll),
                false
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_CAMERA_ROLL_ID) {
            val imageSrc = data?.getStringExtra(SCAN_RESULT)
            // Only a non-empty path extra proceeds; a reply without data or without a path does
            // nothing.
            if (data != null && imageSrc != null && imageSrc.isNotEmpty()) {
                val pictureSrc = data.getStringExtra(SCAN_RESULT) ?: ""
                val asyncTask = BitmapScanner.ScanBitmapTask(this)
                try { // 通过URI的方式读取Bitmap位图
                    // The path is wrapped as a file Uri to load the Bitmap, which the task then
                    // decodes asynchronously; any load failure is only logged, with no dialog.
                    val bitmap = MediaStore.Images.Media.getBitmap(
                            contentResolver, Uri.fromFile(File(pictureSrc))
                    )
                    asyncTask.execute(bitmap)
                } catch (e: java.lang.Exception) {
                    Logger.getInstance().d(tag, e.message ?: e.toString())
                }
            }
        }
    }

    private fun handleResult(result: String) {
        if (result.isEmpty()) {
            DialogFactory(this@ScanActivity).showSimpleNoticeDialog("提示", "确定", getString(R.string.cms_qr_code_invalid), false, null)
            return
        }
        // Line breaks are stripped before submitting, so "AB\nCD" is sent as "AB".
        submitCode(result.replace("\n", ""))
    }

    override fun getLayoutId(): Int {
        return R.layout.cms_capture
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getPresenter(): CmsGroupApi {
        // Delegates explicitly to ApiProvider's implementation of getPresenter.
        return super<ApiProvider>.getPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) { // 设置无标题头
        // Must run before super.onCreate, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // 设置有效扫描区域（视图范围内）
        val rect = Rect()
        val DEFAULT_SCALE_SIZE = 0.6f
        val size = getScreenWidth(this, DEFAULT_SCALE_SIZE)
        val DEFAULT_SCALE_HORIZONTAL = 0.5f
        // Left and right sit half of size either side of the horizontal value at 0.5, and top and
        // bottom use the same size, so the box is square; for example, a size of 648 around 540
        // gives a left of 216 and a right of 864.
        rect.left = getScreenWidth(rect, DEFAULT_SCALE_HORIZONTAL) - size / 2
        rect.right = getScreenWidth(rect, DEFAULT_SCALE_HORIZONTAL) + size / 2
        val DEFAULT_SCALE_VERTICAL = 0.5f
        rect.top = getScreenHeight(rect, DEFAULT_SCALE_VERTICAL) - size / 2
        rect.bottom = getScreenHeight(rect, DEFAULT_SCALE_VERTICAL) + size / 2
        // 设置自定义的view
        scanView = RemoteView.Builder().setContext(this).setBoundingBox(rect)
                .setFormat(0).build()
        // Only the first decoded item is used; an empty array or a blank value is ignored
        // silently, unlike the picked-image path, which shows the invalid dialog.
        scanView?.setOnResultCallback { result -> //  获取扫描结果
            if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(
                            result[0].getOriginalValue()
                    )
            ) {
                val scanResult = result[0]
                //  处理扫描结果内容。
                handleResult(scanResult.originalValue)
            }
        }

        // 重要操作！！！将自定义View中的生命周期行为传递到RemoteView。
        scanView?.onCreate(savedInstanceState)
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        // The RemoteView is added first, so the viewfinder added afterwards draws over the camera
        // preview.
        scanContainer.addView(scanView, params)
        // 初始化自定义扫描框
        val viewfinderView =
                ViewfinderView(this, null)
        // Gets the same rect as the bounding box, so the drawn frame matches the area that is
        // decoded.
        viewfinderView.setFrame(rect)
        viewfinderView.setPaintLabel(getString(R.string.scan_desc))
        val params1 = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        params1.gravity = Gravity.CENTER
        scanContainer.addView(viewfinderView, params1)

    }


    override fun onDestroy() {
        super.onDestroy()
        scanView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        scanView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        scanView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        scanView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        scanView?.onStop()
    }

    private fun submitCode(orgCode: String) {

        // Continuous scanning is paused while the check is in flight, so the same code is not
        // submitted again; each failure branch below resumes it.
        scanView?.pauseContinuouslyScan()
        val onSendRequest = getPresenter().checkQrCode(orgCode)
        onSendRequest.setOnError {
            scanView?.resumeContinuouslyScan()
        }
        // A server-side rejection shows the server's message, and scanning resumes only when the
        // dialog's button is handled.
        onSendRequest.setOnCustomFail { model: CmsResponseModel<Boolean>, url: String ->
            DialogFactory(this).showSimpleNoticeDialog("提示", "确定", model.msg, false) { noticeDialog ->
                if (noticeDialog != null && noticeDialog.isShowing) {
                    noticeDialog.dismiss()
                }
                scanView?.resumeContinuouslyScan()
            }
        }
        // On success the scanned code is handed to the add-device screen and this screen closes,
        // so scanning is never resumed.
        onSendRequest.setOnComplete { response, url ->
            CmsAddDeviceAct.start(this, orgCode)
            finish()
        }
        // Ties the request's loading state to the base view model's loading LiveData before the
        // request is sent.
        onSendRequest.setLiveData(viewModel.loadingLiveData)
        onSendRequest.execute()
    }
}
