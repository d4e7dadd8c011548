/*
 * Base activity for CMS screens that ties a shared view model to the UI, handles the back key and
 * runs runtime permission requests. afterInit wires the back icon and observers that toggle a
 * loading dialog, show toasts and finish the screen. requestPermissionsIfNeeded stores a callback
 * under a random request code. onRequestPermissionsResult finds that callback and runs it when
 * nothing was denied; otherwise it sorts the denied permissions into rationale and denied lists,
 * whose default handlers show a dialog leading to system settings.
 */
package com.galmelix.art.cms.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.KeyEvent
import androidx.annotation.CallSuper
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.ViewModelLazy
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.util.Random
import unnamed.RequestState
import unnamed.SdkUtils
import unnamed.setOnClick

abstract class BaseCmsAct : IGalleryBaseActivity() {
    /**
     * Links a manifest permission to a label and to the message resource shown in its settings
     * dialog; toPermissionEnums matches results against pName.
     */
    enum class PermissionType(
        val pName: String,
        val descript: String,
        val msgId: Int
    ) {
        WRITE_STORAGE(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "文件存储权限",
            R.string.check_sdcard_permission_failed_txt
        ),
        READ_STORAGE(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "文件读取权限",
            R.string.check_sdcard_permission_failed_txt
        ),
        CAMERA(Manifest.permission.CAMERA, "访问照相机权限", R.string.check_carmer_permission_failed_txt),
        INSTALL_APK(
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            "允许安装应用权限",
            R.string.check_install_permission_failed_txt
        )
    }
    /**
     * Resolved from this activity's ViewModelStore, and open so subclasses can replace it.
     */
    open val viewModel: BaseCmsViewModel by ViewModelLazy(
        BaseCmsViewModel::class, { viewModelStore}, { defaultViewModelProviderFactory }
    )
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show it.
     */
    protected var lastBackPressTime = 0L
    /**
     * Subclasses must call this, since it wires the back icon and the observers for loading state,
     * toast messages and the finish signal.
     */
    @CallSuper
    override fun afterInit() {
        leftIcon.setOnClick {
            handleBackPress()
        }
        viewModel.loadingLiveData.observe(this) {
            handleLoadState(this, it)
        }
        viewModel.titleLiveData.observe(this) {
            showToastSafe(this, it)
        }
        viewModel.objectLiveData.observe(this) {
            finishActivitySafe(this, it)
        }
    }
    /**
     * onKeyDown returns this result, so true means the back key is consumed.
     */
    protected open fun handleBackPress(): Boolean {
        finish()
        return true
    }

    protected open fun exitOnDoubleBack() {
        // Example: with the last press at 10000, a press at 11500 gives 1500, which is not over
        // 2000, so the activity finishes; a press at 12500 gives 2500, so the toast shows again
        // and the time resets.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(getString(R.string.app_exit_tip))
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress()
        }
        return super.onKeyDown(keyCode, event)
    }

    // Callbacks to run once every requested permission is granted, keyed by request code
    private val permissionCallbacks = HashMap<Int, () -> Unit>()

    fun requestPermissionsIfNeeded(
        permissions: Array<String>,
        passCallback: () -> Unit,
    ) {
        // Before Android M, permissions are granted at install time, so the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasNeedPermission = ArrayList<String>()
            for (p in permissions) {
                // The check used depends on the app's target SDK
                val hasPermission = if (SdkUtils.getTargetSdkVersion(this) >= Build.VERSION_CODES.M) {
                    // Any result other than PERMISSION_DENIED counts as granted.
                    checkSelfPermission(p) != PackageManager.PERMISSION_DENIED
                } else {
                    PermissionChecker.checkSelfPermission(
                        this,
                        p
                    ) != PermissionChecker.PERMISSION_DENIED
                }
                if (!hasPermission) {
                    hasNeedPermission.add(p)
                }
            }
            // When every permission is already held, no request is made and the callback runs
            // synchronously.
            if (hasNeedPermission.isEmpty()) {
                passCallback()
                return
            }
            val requestCode = Random().nextInt(10000)
            // The whole array is requested, including permissions that are already held.
            ActivityCompat.requestPermissions(
                this,
                permissions,
                requestCode
            )
            permissionCallbacks[requestCode] = passCallback
        } else {
            passCallback()
        }
    }

    /**
     * Handlers receive the permissions mapped to PermissionType. The defaults show a dialog for
     * the first entry only, and do nothing if none of the names is in the enum.
     */
    protected open val rationaleCallback: (List<PermissionType>) -> Unit = {
        it.firstOrNull()?.showDialog()
    }
    protected open val deniedCallback: (List<PermissionType>) -> Unit = {
        it.firstOrNull()?.showDialog()
    }

    protected fun applyDarkStyle() {
        titleView.setTextColor(Color.WHITE)
        topLayout.setBackgroundColor(Color.BLACK)
        actionBarLine.setBackgroundColor(Color.BLACK)
        leftIcon.setImageResource(R.mipmap.back_arrownw)
    }

    /**
     * Results for codes with no stored callback are ignored here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = permissionCallbacks[requestCode]
        if (callback != null) {
            permissions.splitPermissionResults(
                requestCode,
                grantResults,
                onRationale = {
                    rationaleCallback(it.toPermissionEnums())
                },
                onDenied = {
                    deniedCallback(it.toPermissionEnums())
                },
                callback
            )
        }
    }

    /**
     * Relies on grantResults being index-aligned with the permission array. The callback runs only
     * when no entry is denied, and an empty grantResults also lets it run. Otherwise each denied
     * permission goes to the rationale list if the system would show a rationale for it, else to
     * the denied list. Example: CAMERA granted and WRITE_EXTERNAL_STORAGE denied with rationale
     * calls onRationale with the storage permission and skips the callback.
     */
    private fun Array<String>.splitPermissionResults(
        requestCode: Int,
        grantResults: IntArray,
        onRationale: (List<String>) -> Unit,
        onDenied: (List<String>) -> Unit,
        passCallback: () -> Unit
    ) {
        val illegal = ArrayList<String>()
        grantResults.forEachIndexed { index, result ->
            if (result == PackageManager.PERMISSION_DENIED) {
                illegal.add(this[index])
            }
        }
        if (illegal.isEmpty()) {
            passCallback()
            return
        }
        val rationale = ArrayList<String>()
        val denied = ArrayList<String>()
        for (pName in illegal) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this@BaseCmsAct,
                    pName
                )
            ) {
                rationale.add(pName)
            } else {
                denied.add(pName)
            }
        }
        // Both handlers can fire for one result, rationale first.
        if (rationale.size > 0) {
            onRationale(rationale)
        }
        if (denied.size > 0) {
            onDenied(denied)
        }
    }

    /**
     * Output follows the enum's declaration order, not the input order, and names missing from the
     * enum are dropped; for example, CAMERA followed by WRITE_EXTERNAL_STORAGE maps to
     * WRITE_STORAGE then CAMERA.
     */
    private fun List<String>.toPermissionEnums(): List<PermissionType> {
        return PermissionType.values().filter {
            this.contains(it.pName)
        }
    }

    /**
     * For INSTALL_APK, the button opens the unknown-sources screen on Android O and later, or
     * security settings before that, with result code GET_UNKNOWN_APP_SOURCES. For any other type
     * it opens this app's details page.
     */
    private fun PermissionType.showDialog() {
        AlertDialog.Builder(this@BaseCmsAct).setMessage(getString(this.msgId))
            .setPositiveButton(R.string.jpush_ok_txt) { dialog, which ->
                if (this == PermissionType.INSTALL_APK) {
                    val intent = Intent()
                    intent.data = Uri.parse("package:com.galmelix.art.cms")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
                    } else {
                        intent.action = Settings.ACTION_SECURITY_SETTINGS
                    }
                    startActivityForResult(intent, CmsRequestCode.GET_UNKNOWN_APP_SOURCES)
                } else {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }
                BoeDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .create()
            .show()
    }

    companion object {
        private fun handleLoadState(activity: BaseCmsAct, state: RequestState?) {
            when (state) {
                // These four states hide the dialog; any other state, null included, shows it.
                RequestState.ON_AFTER, RequestState.ON_FAIL, RequestState.ON_ERROR, RequestState.ON_CANCEL -> {
                    activity.hideDialog()
                }
                else -> {
                    activity.showDialog()
                }
            }
        }

        private fun showToastSafe(activity: BaseCmsAct, message: String) {
            activity.showToast(message)
        }

        /**
         * The emitted value is ignored, so any emission finishes the activity.
         */
        private fun finishActivitySafe(activity: BaseCmsAct, obj: Any?) {
            activity.finish()
        }
    }
}
