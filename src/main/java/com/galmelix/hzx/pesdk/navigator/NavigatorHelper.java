/*
 * Holds the state shared by one edit or stitch session in a single process-wide instance. That
 * state is the host object (under a SoftReference), the edit and stitch result callbacks, the
 * option, and a stitch-change callback. Launches start the edit or stitch component from the host
 * when it is an Activity, otherwise from PEHelper's application context, and do nothing when no
 * host is alive. Results and change requests are dropped once the host has been collected. A
 * stitch result clears all state afterwards; an edit result does not.
 */
package com.galmelix.hzx.pesdk.navigator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galmelix.hzx.pesdk.bean.PEResultBean;
import com.galmelix.hzx.pesdk.callback.PEEditResultCallback;
import com.galmelix.hzx.pesdk.callback.PEStitchResultCallback;
import com.galmelix.hzx.pesdk.callback.StitchChangeCallback;
import com.galmelix.hzx.pesdk.core.PEHelper;
import com.galmelix.hzx.pesdk.navigator.model.PEOption;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

final class NavigatorHelper {

    private SoftReference<Object> mActivityReference;

    private PEEditResultCallback mEditResultCallback;
    private PEStitchResultCallback mPEStitchResultCallback;

    private PEOption mOption;

    private StitchChangeCallback mChangeCallback;

    /**
     * The first binding wins: while a reference is held, later hosts are ignored until
     * unbindHostAndCallbacks, release or doubleCheckRelease sets it back to null.
     */
    void bindHost(Object host) {
        if (mActivityReference == null) {
            mActivityReference = new SoftReference<>(host);
        }
    }

    /**
     * Compares by identity, so only the host that was bound can detach. The option and the
     * stitch-change callback are left in place.
     */
    void unbindHostAndCallbacks(Object host) {
        if (mActivityReference != null && mActivityReference.get() != null && mActivityReference.get() == host) {
            mActivityReference.clear();
            // drop the cleared reference so a later bindHost can attach a new host
            mActivityReference = null;
            mEditResultCallback = null;
            mPEStitchResultCallback = null;
        }
    }

    void holdCallback(@Nullable PEEditResultCallback callback) {
        this.mEditResultCallback = callback;
    }

    void holdCallback(@Nullable PEStitchResultCallback callback) {
        this.mPEStitchResultCallback = callback;
    }

    void config(PEOption option) {
        this.mOption = option;
    }

    /**
     * Stores the callback that changeStitchPicture will report to, then asks the stitch result
     * callback to start the change. Nothing happens if no live host is bound.
     */
    void changePicture(StitchChangeCallback callback) {
        if (!checkHostWithResult()) {
            return;
        }
        mChangeCallback = callback;
        if (mPEStitchResultCallback != null) {
            mPEStitchResultCallback.onChange();
        }
    }

    /**
     * The change callback is not cleared here, so repeated reports reach the same callback until a
     * release.
     */
    void changeStitchPicture(boolean isSuccess, String error) {
        if (mChangeCallback != null) {
            mChangeCallback.onChange(isSuccess, error);
        }
    }

    void doubleCheckRelease() {
        if (mActivityReference != null) {
            mActivityReference.clear();
            mActivityReference = null;
        }
        mEditResultCallback = null;
        mPEStitchResultCallback = null;
        mOption = null;
        mChangeCallback = null;
    }


    /**
     * Edit results go to the edit callback only; stitch results, the String-path overload below,
     * go to the stitch callback.
     */
    void notifyResult(boolean isSuccess, PEResultBean[] beans) {
        internalNotify(isSuccess, beans);
    }

    void notifyResult(boolean isSuccess, String resultPath) {
        internalNotify(isSuccess, resultPath);
    }

    void release() {
        if (mActivityReference != null) {
            mActivityReference.clear();
            mActivityReference = null;
        }
        mEditResultCallback = null;
        mOption = null;
        mPEStitchResultCallback = null;
        mChangeCallback = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void internalNotify(boolean isSuccess, PEResultBean[] beans) {
        if (!checkHostWithResult()) {
            return;
        }
        if (mEditResultCallback != null) {
            mEditResultCallback.onResult(isSuccess, beans);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void internalNotify(boolean isSuccess, String resultPath) {
        if (!checkHostWithResult()) {
            return;
        }
        if (mPEStitchResultCallback != null) {
            mPEStitchResultCallback.onResult(isSuccess, resultPath);
        }
        // Clears host, callbacks, option and change callback, so the next stitch needs a new
        // with() and new callbacks.
        release();
    }

    boolean isHostReady() {
        return mActivityReference != null && mActivityReference.get() != null;
    }

    private boolean checkHostWithResult() {
        return !(mActivityReference == null || mActivityReference.get() == null);
    }

    /**
     * A host that is not an Activity still launches, but from the application context; with no
     * live host nothing starts.
     */
    void showEditComponent(ArrayList<String> paths) {
        if (mActivityReference == null || mActivityReference.get() == null) {
            return;
        } else if (mActivityReference.get() instanceof Activity) {
            PEImageEditComponent.startEdit((Activity) mActivityReference.get(), paths);
        } else if (PEHelper.getApplicationContext() != null) {
            PEImageEditComponent.startEdit(PEHelper.getApplicationContext(), paths);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void callMatchMethod(Method method, Bitmap bitmap) {
        if (method != null) {
            try {
                method.invoke(mActivityReference.get(), bitmap);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    void showStitchComponent() {
        if (mActivityReference == null || mActivityReference.get() == null) {
            return;
        } else if (mActivityReference.get() instanceof Activity) {
            StitchComponent.launchStitch((Activity) mActivityReference.get());
        } else if (PEHelper.getApplicationContext() != null) {
            StitchComponent.launchStitch(PEHelper.getApplicationContext());
        }
    }

    /**
     * The static instance keeps the callbacks reachable for the whole process; only the host is
     * held softly.
     */
    @SuppressLint("StaticFieldLeak")
    private static NavigatorHelper mHelper;

    /**
     * Created on first call; every caller afterwards shares this instance and its state.
     */
    public static NavigatorHelper getInstance() {
        if (mHelper == null) {
            mHelper = new NavigatorHelper();
        }
        return mHelper;
    }

    private NavigatorHelper() {
    }
}
