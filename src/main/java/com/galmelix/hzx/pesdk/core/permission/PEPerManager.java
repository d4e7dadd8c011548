/*
 * Requests Android runtime permissions for an attached Activity and reports the outcome by
 * reflectively calling the Activity's public methods annotated with OnGranted or OnDenied whose
 * permission is in the current request. attachActivity must run first. It adds a headless PEState
 * fragment whose lifecycle callbacks drive mCurrentState. When that fragment detaches, the manager
 * drops its dialogs, permissions and Activity. The Activity forwards its permission and activity
 * results to handlePermissionsResult and handleActivityResult. These may ask again, show a custom
 * or default tips dialog, or open the app's system settings page and re-check on return.
 */
package com.galmelix.hzx.pesdk.core.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.galmelix.hzx.pesdk.core.exception.PEIllegalArgumentException;
import com.galmelix.hzx.pesdk.core.permission.annotation.OnDenied;
import com.galmelix.hzx.pesdk.core.permission.annotation.OnGranted;
import com.galmelix.hzx.pesdk.core.permission.dialog.SweetTipsDialog;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class PEPerManager {

    /**
     * The values are 17 and 18. The Activity must forward results carrying these codes unchanged,
     * because both result handlers ignore any other code.
     */
    private int PERMISSION_REQUEST_CODE = 0x11;
    private int ACTIVITY_REQUEST_CODE = 0x12;

    private Activity activity;

    /**
     * When true, a denied group whose rationale can still be shown is requested again at once.
     * Returning from the settings page, or dismissing the default dialog other than by its
     * buttons, also re-checks the group.
     */
    private boolean isDoubleRequest = true;
    /**
     * Gates both the custom and the default dialog that follow a denial whose rationale is no
     * longer shown.
     */
    private boolean isShowCustomDialog = true;

    private String[] mPermissions;
    private String mSweetTipsMessage;

    /**
     * Starts at 0, which matches no PEState constant, so no results are handled until the fragment
     * has resumed. It is written from the fragment's lifecycle callbacks and read when results
     * arrive.
     */
    private volatile int mCurrentState;
    private AlertDialog mCustomDialog;
    private SweetTipsDialog mDefaultDialog;
    /**
     * Either default-dialog button clears this so the dismiss listener does not re-request.
     * Returning from the settings page sets it back to true.
     */
    private boolean isNeedShow = true;

    public PEPerManager() {
        isNeedShow = true;
    }

    /**
     * onPause leaves the state as RUNNING, so results delivered while the Activity is paused are
     * still handled. onDestroy arrives from the fragment's onDetach and releases every held
     * reference.
     */
    private PELifecycleListener mListener = new PELifecycleListener() {

        @Override
        public void onPause(int code) {
        }

        @Override
        public void onCreate(int code) {
            mCurrentState = PEState.PENDING;
        }

        @Override
        public void onResume(int code) {
            mCurrentState = PEState.RUNNING;
        }

        @Override
        public void onDestroy(int code) {
            mCurrentState = PEState.DESTROY;
            destroyDetails();
        }
    };

    /**
     * 回调权限请求结果
     *
     * @param allow 是否允许
     */
    private void callBackMethod(boolean allow) {
        // Returns early before the fragment has resumed, or after destroyDetails has cleared the
        // Activity.
        if (!(mCurrentState == PEState.RUNNING) || activity == null) {
            return;
        }
        // getMethods lists only public methods, inherited ones included. The loop stops at the
        // first annotated method whose permission is in the current request.
        Method[] methods = activity.getClass().getMethods();
        for (Method method : methods) {
            if (allow) {
                OnGranted onGranted = method.getAnnotation(OnGranted.class);
                if (onGranted != null) {
                    boolean isMatch = isRequested(onGranted.permission());
                    // Every annotated method is passed on, and callMatchMethod invokes it only if
                    // its permission is in the request; the loop stops after the first such match.
                    callMatchMethod(onGranted.permission(), method);
                    if (isMatch) break;
                }
            } else {
                OnDenied onDenied = method.getAnnotation(OnDenied.class);
                if (onDenied != null) {
                    boolean isMatch = isRequested(onDenied.permission());
                    callMatchMethod(onDenied.permission(), method);
                    if (isMatch) break;
                }
            }
        }
    }

    private boolean isRequested(String permission) {
        // True only for a non-empty permission present in mPermissions. For example, with
        // mPermissions = {CAMERA}, CAMERA gives true and an empty string gives false.
        return !TextUtils.isEmpty(permission) && mPermissions != null
                && Arrays.asList(mPermissions).contains(permission);
    }

    /**
     * 调用匹配的方法
     *
     * @param permission 权限组
     * @param method     需要调用的方法
     */
    private void callMatchMethod(String permission, Method method) {
        // The method is invoked on the Activity with no arguments, and only when permission equals
        // one entry of the current request. Reflective failures, including exceptions thrown
        // inside the callback, are printed and swallowed.
        if (TextUtils.isEmpty(permission) || mPermissions == null) {
            return;
        }

        boolean isMatch = false;
        for (String mPermission : mPermissions) {
            if (permission.equals(mPermission)) {
                isMatch = true;
                break;
            }
        }
        if (!isMatch) {
            return;
        }

        try {
            method.invoke(activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }


    /**
     * 检测权限结果返回数组
     *
     * @param grantResults 权限结果回调
     * @return true为所有权限请求全部同意
     */
    private boolean checkPermissionResult(int[] grantResults) {
        // An empty result array, as from an interrupted request, counts as not granted.
        boolean isPass = grantResults.length > 0;
        // For example, {GRANTED, DENIED} stops at the second entry and returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isPass = false;
                break;
            }
        }
        return isPass;
    }

    /**
     * 清空所有变量
     */
    private void destroyDetails() {
        // Only dialogs that are showing are dismissed and dropped; a custom dialog that is set but
        // hidden stays referenced. Clearing activity makes later callBackMethod calls return
        // early.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        if (mDefaultDialog != null && mDefaultDialog.isShowing()) {
            mDefaultDialog.dismissDialog();
            mDefaultDialog = null;
        }
        mPermissions = null;
        activity = null;
    }

    /**
     * 检测是不是被勾选"不再提示"
     *
     * @param permissions 权限集合
     * @return true为没有被勾选不再提示（空权限项跳过）
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        // Returns false as soon as any non-empty permission reports no rationale, which after a
        // denial means the system will not prompt again; empty entries are skipped. For example,
        // {CAMERA} denied with do-not-ask-again gives false.
        boolean isNoTips = true;
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                isNoTips = false;
                break;
            }

        }
        return isNoTips;
    }

    private void showDefaultSweetDialog() {
        // The dialog is created once and reused, and a call while it is showing changes nothing;
        // the listeners are attached after showDialog on each call.
        if (mDefaultDialog == null) mDefaultDialog = new SweetTipsDialog(activity);
        if (mDefaultDialog.isShowing()) return;
        // An unset message keeps the dialog's own default text.
        if (!TextUtils.isEmpty(mSweetTipsMessage)) mDefaultDialog.setTipString(mSweetTipsMessage);

        mDefaultDialog.showDialog();
        mDefaultDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                isNeedShow = false;
                mDefaultDialog.dismissDialog();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mDefaultDialog.setConfirmBtnListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                isNeedShow = false;
                mDefaultDialog.dismissDialog();
                // Opens this app's system details page; when the user comes back,
                // handleActivityResult receives ACTIVITY_REQUEST_CODE and re-checks the group.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mDefaultDialog.setOnDialogDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling the dialog clears isNeedShow first, so the same group is not
                // requested again.
                if (isNeedShow && mPermissions != null && mPermissions.length > 0 && isDoubleRequest) {
                    checkAndRequestPermissions(mPermissions);
                }
            }
        });
    }

    /**
     * 添加Activity
     *
     * @param targetActivity Activity目标
     */
    public void attachActivity(Activity targetActivity) {
        // Every request and callback dereferences the Activity, so null is rejected here.
        if (targetActivity == null) {
            throw new PEIllegalArgumentException("Activity can not be null!");
        }
        activity = targetActivity;
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Looking the fragment up by tag reuses one already attached to this Activity, so repeated
        // attach calls do not add a second fragment.
        PEState peState = (PEState) fragmentManager.findFragmentByTag("com.galmelix.picture.edit");
        if (peState == null) {
            peState = new PEState();
        }
        if (!peState.isAdded()) {
            // The commit runs later, so the listener set below is in place before
            // onAttach. The listener is set on a restored fragment as well.
            fragmentManager.beginTransaction().add(peState, "com.galmelix.picture.edit").commitAllowingStateLoss();
        }
        peState.setLifecycleListener(mListener);
    }

    /**
     * 相机授权
     *
     * @return true 为授权成功
     */
    public boolean checkAndRequestCameraPermission() {
        return checkAndRequestTargetPermission(Manifest.permission.CAMERA);
    }

    /**
     * 外部存储权限申请
     *
     * @return true 为授权成功
     */
    public boolean checkAndRequestExternalPermission() {
        // Both storage permissions go in one request, so OnGranted callbacks run only if both are
        // granted, and callbacks annotated with either one can match.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return checkAndRequestPermissions(permissions);
    }

    /**
     * 检测及请求权限
     *
     * @param permissions 权限组
     * @return true为已经授权
     */
    public boolean checkAndRequestPermissions(String[] permissions) {
        // Null or empty input throws. The method also requires attachActivity first, because
        // activity is dereferenced without a check.
        if (permissions == null || permissions.length == 0) {
            throw new PEIllegalArgumentException("String array permissions is empty!");
        }

        // Stored before checking so that later results, the dialog and the settings return can
        // re-request the same group.
        this.mPermissions = permissions;

        // Below Android 6.0 permissions are granted at install time, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // On the first permission not yet granted, the whole group is requested rather
                // than just the missing ones, and false is returned. The answer arrives later
                // through handlePermissionsResult.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                    return false;
                }
            }
        } else {
            PELog.e("手机已经同意这个权限");
        }
        return true;
    }

    /**
     * 申请目标权限
     *
     * @param permission 目标权限
     * @return true为同意
     */
    public boolean checkAndRequestTargetPermission(String permission) {
        return checkAndRequestPermissions(new String[]{permission});
    }

    /**
     * 需要传递Activity回来的请求结果Result
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param intent      传递过来的回调
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode and intent are ignored; the grant state is read again instead.
        if (requestCode == ACTIVITY_REQUEST_CODE && isDoubleRequest) {
            if (mPermissions != null) {
                // Re-arms the default dialog's re-request on dismiss.
                isNeedShow = true;
                checkAndRequestPermissions(mPermissions);
            }
        }
    }

    /**
     * 需要传递Activity回来的权限请求结果
     *
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param grantResults 回调结果
     */
    public void handlePermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are dropped unless the code is PERMISSION_REQUEST_CODE and the fragment has
        // resumed.
        if (requestCode != PERMISSION_REQUEST_CODE || !(mCurrentState == PEState.RUNNING)) {
            return;
        }
        if (grantResults.length == 0) {
            // An interrupted request is reported as denied, without a retry or dialog.
            callBackMethod(false);
            return;
        }

        // Any entry that is not granted counts as a denial of the whole group.
        if (!checkPermissionResult(grantResults)) {
            boolean isResult = shouldShowRequestPermissionRationale(permissions);
            // For {CAMERA} denied once without do-not-ask-again, the rationale is true, so the
            // request repeats. After do-not-ask-again it is false, and the dialog path runs.
            if (isResult && isDoubleRequest) {
                checkAndRequestPermissions(permissions);
            } else {
                if (isShowCustomDialog) {
                    // The custom dialog is shown when it is set and hidden. If none is set, or it
                    // is already showing, the default SweetTipsDialog is shown instead.
                    if (mCustomDialog != null && !mCustomDialog.isShowing()) {
                        mCustomDialog.show();
                    } else {
                        showDefaultSweetDialog();
                    }
                }
            }
            // OnDenied callbacks run on every denial, including when a new request was just issued
            // above.
            callBackMethod(false);
        } else {
            callBackMethod(true);
        }
    }


    /**
     * 自定义弹窗
     *
     * @param dialog 自定弹窗
     */
    public void setCustomDialog(AlertDialog dialog) {
        // Takes priority over the default dialog in handlePermissionsResult. destroyDetails clears
        // it on detach only if it is showing.
        mCustomDialog = dialog;
    }

    /**
     * 默认弹窗消息提示
     *
     * @param message 默认提示语
     */
    public void setDefaultSweetTips(String message) {
        // An empty message is ignored and the previous text is kept; the text is applied each time
        // the default dialog is shown.
        if (!TextUtils.isEmpty(message)) {
            mSweetTipsMessage = message;
        }
    }

    /**
     * 选中不再提示再次申请显示
     *
     * @param isDoubleRequest true为开启
     */
    public void setDoubleRequest(boolean isDoubleRequest) {
        this.isDoubleRequest = isDoubleRequest;
    }

    /**
     * 拒绝后弹窗提示
     *
     * @param isShowDialog 是否显示弹窗
     */
    public void setWarmTipsDialogEnable(boolean isShowDialog) {
        // Only dialogs are affected; denial callbacks still run when this is false.
        isShowCustomDialog = isShowDialog;
    }
}
