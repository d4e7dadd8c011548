/*
 * Base activity that builds a shared shell screen around each subclass's layout, adds
 * swipe-to-go-back, a permission manager and a progress dialog. onCreate styles the status bar,
 * then runs the subclass hook, sets up swipe-back, loads the shell layout and inflates the
 * subclass layout into its container. It then creates the permission manager and lastly calls the
 * subclass's view setup. Permission and activity results go to the manager only after a subclass
 * has been bound to it.
 */
package com.galmelix.hzx.pesdk.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.permission.PEPerManager;
import com.galmelix.hzx.pesdk.core.utils.PEHandleExceptionUtil;
import com.galmelix.hzx.pesdk.core.utils.ToastUtils;
import com.galmelix.hzx.pesdk.core.utils.swipeback.SwipeBackActivityHelper;
import com.galmelix.hzx.pesdk.core.utils.swipeback.SwipeBackLayout;
import com.galmelix.hzx.pesdk.core.utils.swipeback.Utils;
import com.galmelix.hzx.pesdk.utils.ProgressHUD;
import com.galmelix.hzx.pesdk.utils.statusbar.StatusBarHelper;

/**
 * 抽象父类Activity
 */

public abstract class PEBaseActivity extends AppCompatActivity {

    /**
     * Default applied to the swipe gesture in setupSwipeBackLayout.
     */
    private boolean backFinishEnable = true;
    private PEPerManager mPermissionManager;
    /**
     * Set only by bindActivityWithPermission, and checked before any result is forwarded.
     */
    private boolean isAttachSubActivity = false;
    /**
     * Null until onCreate, and every swipe-back method reads it.
     */
    private SwipeBackActivityHelper mHelper;

    protected LinearLayout contentContainer ;
    protected ProgressHUD progress;

    /**
     * Needs contentContainer to be set first; inflating against it without attaching gives it a
     * parent, and the params are then replaced with full-size RelativeLayout params before it is
     * added.
     */
    private void attachContent(){
        int layout = getContentLayout();
        View contentView = LayoutInflater.from(this).inflate(layout,contentContainer,false);

        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        contentContainer.addView(contentView);
    }

    private void loadPermissionManager(){
        mPermissionManager = new PEPerManager();
    }

    /**
     * Runs before setContentView in onCreate, and must come before setBackFinishEnable, which
     * reads the helper's layout.
     */
    private void setupSwipeBackLayout(){
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
        setBackFinishEnable(backFinishEnable);
    }
    /**
     * 显式将权限结果交由subActivity交给parentActivity进行处理
     * 需要确保申请权限的activity直接继承PEBaseActivity，否则其中间类Activity需要跟这里一致
     */
    protected void bindActivityWithPermission(Activity subActivity){
        // Does nothing while there is no manager, so a call before onCreate creates one is
        // ignored.
        if(mPermissionManager != null){
            mPermissionManager.attachActivity(subActivity);
            isAttachSubActivity = true;
        }
    }

    /**
     * Creates a manager and binds the given activity only when none exists; an existing manager is
     * returned without binding.
     */
    protected PEPerManager getPermissionManager(Activity activity) {
        if (mPermissionManager == null) {
            mPermissionManager = new PEPerManager();
            if (!isAttachSubActivity) {
                bindActivityWithPermission(activity);
            }
        }
        return mPermissionManager;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    protected void handleException(Throwable tr){
        PEHandleExceptionUtil.handleException(tr,this);
    }

    protected void hideDialog() {
        // An error from dismiss is caught, and the reference is cleared in every case.
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progress = null;
    }

    protected void hideSoftKeyBoard(View ibClose) {
        if (ibClose != null) {
            InputMethodManager imm = (InputMethodManager) ibClose.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the view's application window token, and only when the
            // input manager reports it is active.
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(ibClose.getApplicationWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPermissionManager != null && isAttachSubActivity) {
            mPermissionManager.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status bar styling is applied before super.onCreate.
        StatusBarHelper.setImmersible(this);
        StatusBarHelper.setStatusBarDarkMode(this);
        super.onCreate(savedInstanceState);
        initConfigBeforeLayout();
        setupSwipeBackLayout();
        setContentView(R.layout.pe_activity_base_pe_layout);
        contentContainer = findViewById(R.id.content_layout);
        attachContent();
        loadPermissionManager();
        initContentView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step must follow super.onPostCreate.
        mHelper.onPostCreate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionManager != null && isAttachSubActivity) {
            mPermissionManager.handlePermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        // Converts the window first, then scrolls the swipe layout to close the screen.
        getSwipeBackLayout().scrollToFinishActivity();
    }

    protected void setBackFinishEnable(boolean enable){
        backFinishEnable = enable;
        // Needs mHelper, so calling it before onCreate fails.
        getSwipeBackLayout().setEnableGesture(backFinishEnable);
    }

    protected void showDialog() {
        // No dialog is shown for a finishing activity, and any previous dialog is dismissed so
        // only one reference is held.
        if (this.isFinishing()) {
            return;
        }
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
        progress = ProgressHUD.show(this, "", false);
    }

    protected void showToast(String msg){
        ToastUtils.showToast(msg);
    }

    protected void showToast(@StringRes int resourceId){
        ToastUtils.showToast(resourceId);
    }

    /**
     * Layout resource that attachContent inflates into contentContainer.
     */
    protected abstract int getContentLayout();

    /**
     * Called after super.onCreate, before the swipe helper and the shell layout exist.
     */
    protected abstract void initConfigBeforeLayout();

    /**
     * Called last in onCreate, after the content is attached and the permission manager exists.
     */
    protected abstract void initContentView();

}
