/*
 * Headless fragment that forwards its attach, resume, pause and detach callbacks to a single
 * lifecycle listener. Each call carries the host Activity's hash code, captured in onAttach.
 * PEPerManager registers as that listener and turns these calls into PENDING, RUNNING and DESTROY
 * states. The remaining overrides only report to the analytics helper.
 */
package com.galmelix.hzx.pesdk.core.permission;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

/**
 * 监听Activity生命周期的Fragment，用于权限申请回调
 */

public class PEState extends Fragment {

    /**
     * These are distinct non-zero values, so a listener's state field left at its default 0
     * matches none of them until a callback arrives.
     */
    public static final int PENDING = 0x1;
    public static final int RUNNING = 0x2;
    public static final int DESTROY = 0x3;

    private PELifecycleListener mListener;
    /**
     * Set in onAttach and sent unchanged with every later callback.
     */
    private int activityCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityCode = activity.hashCode();
        // The listener may be absent, so each callback checks for null. A listener set after
        // onAttach misses the onCreate call.
        if (mListener != null) {
            mListener.onCreate(activityCode);
        }
    }

    @Override
    public void onDetach() {
        // Destruction is reported from onDetach, so the listener releases its references as soon
        // as the fragment leaves the Activity.
        super.onDetach();
        if (mListener != null) {
            mListener.onDestroy(activityCode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) {
            mListener.onPause(activityCode);
        }
    }

    @Override
    @BoeDataInstrumented
    public void onResume() {
        super.onResume();
        if (mListener != null) {
            mListener.onResume(activityCode);
        }
        BoeDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one, as happens when
     * attachActivity runs again and finds this fragment.
     */
    public void setLifecycleListener(PELifecycleListener listener) {
        mListener = listener;
    }

    @Override
    @BoeDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BoeDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @BoeDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BoeDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @BoeDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BoeDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
