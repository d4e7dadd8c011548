/*
 * Abstract fragment base that builds its view through subclass hooks and reports lifecycle and
 * visibility events to the analytics auto-track helper. onCreateView gets the root view from
 * createContentView and caches it with the host activity. It then calls initViews, initListener
 * and initData in that order before returning the view, so each hook can use getRootView and
 * getHostActivity. onViewCreated, setUserVisibleHint, onHiddenChanged and onResume each call the
 * superclass first and then pass the event to the tracker.
 */
package com.galmelix.art.cms.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import unnamed.DurationFormatter;

public abstract class BaseFragment extends Fragment {

    private View rootView;
    /**
     * Set from getActivity() in onAttach and again in onCreateView; it is null before the fragment
     * is attached.
     */
    private Activity activity;

    public BaseFragment() {
        getClass().getSimpleName();
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity =getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before the three hooks below run, so they can read it through
        // getRootView.
        rootView = createContentView(inflater, container);
        this.activity=getActivity();
        DurationFormatter.apply(getActivity());
        initViews();
        initListener();
        initData();
        return rootView;
    }

    /**
     * Subclasses build the root view here; the value becomes getRootView() and is what
     * onCreateView returns.
     */
    protected abstract View createContentView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup);

    /**
     * Optional hook, empty by default; it runs before initListener and initData.
     */
    protected void initViews() {
    }

    @Override
    @BoeDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BoeDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    protected abstract void initData();
    protected abstract void initListener();

    @Override
    @BoeDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BoeDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    @Override
    @BoeDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BoeDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @BoeDataInstrumented
    public void onResume() {
        super.onResume();
        BoeDataAutoTrackHelper.trackFragmentResume(this);
    }
}
