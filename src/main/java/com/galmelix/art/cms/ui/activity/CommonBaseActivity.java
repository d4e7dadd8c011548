/*
 * Base activity with swipe-back support that gives subclasses one shared loading dialog, toast
 * helpers, error handling, click tracking and a cache for view lookups. onCreate records the
 * activity and its simple class name, registers the page with PageTracker, applies ScreenUtils
 * screen adaptation and enables swipe-back edge tracking; onDestroy dismisses any dialog and
 * unregisters under the same name. Each show method dismisses the current loadingDialog before
 * creating a new one, so at most one is held at a time, and hideDialog clears it. getResources
 * resets the configuration whenever the font scale differs from 1, so text ignores the system font
 * size setting.
 */
package com.galmelix.art.cms.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galmelix.client.thirdparty.swipeback.SwipeBackLayout;
import com.galmelix.client.thirdparty.swipeback.app.SwipeBackActivity;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import unnamed.ErrorHandler;
import unnamed.KeyboardHelper;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PageTracker;
import unnamed.ScreenUtils;
import unnamed.ToastUtils3;

public abstract class CommonBaseActivity extends SwipeBackActivity implements View.OnClickListener {

    protected LoadingDialog loadingDialog;
    protected Activity activity;
    protected String className;
    private SwipeBackLayout swipeBackLayout;
    private SparseArray<View> viewCache;

    /**
     * Shows a cancelable loading dialog with an empty message.
     */
    public void showDialog() {
        showBlankLoading(true);
    }

    public void showLoading(String message) {

        // Once the activity is finishing, the method returns before touching the field, so any
        // existing dialog stays in place.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.show(this, message, true);
    }

    public void showBlankLoading(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.show(this, "", cancelable);
    }

    /**
     * Unlike the other show methods, the old dialog is dismissed even when the activity is
     * finishing; a new one is shown only if it is not.
     */
    public void showNonCancelableLoading(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (!isFinishing()) {
            loadingDialog = LoadingDialog.show(this, message, false);
        }
    }

    protected Toast makeToast(int id) {
        return ToastUtils3.show(id);
    }

    public void showToast(String message) {
        ToastUtils3.showText(message);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        //非默认值
        if (resources.getConfiguration().fontScale != 1) {
            android.content.res.Configuration configuration = new android.content.res.Configuration();
            //设置默认
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Lets ErrorHandler report the failure, then closes any loading dialog so the screen is not
     * left blocked.
     */
    public void handleException(Throwable throwable) {
        ErrorHandler.handle(throwable, this);
        hideDialog();
    }

    public void hideDialog() {
        // Any exception from dismiss is printed and ignored, and the field is cleared in every
        // case.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    protected void hideSoftKeyBoard(View editText) {
        // The view only gates the call by being non-null; the keyboard is hidden for the whole
        // activity.
        if (editText != null) {
            KeyboardHelper.getInstance().hideSoftInput(this);
        }
    }


    @BoeDataInstrumented
    @Override
    public void onClick(View view) {
        BoeDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Routes the view's clicks to onClick, which subclasses override; the base onClick only
     * records the click for analytics.
     */
    public <E extends View> void setOnclick(E view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // getResources is called only for its side effect of resetting the font scale before the
        // superclass handles the change.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        viewCache = new SparseArray<>();
        // 获取类名
        className = getClass().getSimpleName();
        Logger.getInstance().d("TAG", "TAG =" + className);

        PageTracker.register(className, this);

        ScreenUtils.initParams(this);
        ScreenUtils.adapt(this);

        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        PageTracker.unregister(className);
    }

    /**
     * Calls before onCreate fail because viewCache is created there. A found view is cached by id;
     * a null result is stored but looked up again next time, since null reads as a miss. The
     * unchecked cast means a wrong target type fails with a ClassCastException at the caller.
     */
    public <E extends View> E findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return (E) view;
    }

}
