/*
 * Shows one page of the preview. It reads "url" from its arguments, loads the image through the
 * shared image loader into a DragPhotoView, and makes the zoom layout that view's touch
 * interceptor. Any tap on or outside the photo closes the host activity. setZoomLayout and
 * setArguments must come before the view is built. onActivityCreated runs after onCreateView, and
 * initView must precede initData because loading needs photoView. The remaining overrides pass
 * lifecycle and visibility changes to the analytics helper.
 */
package com.task.force.commonacc.sdk.dragphotoview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.task.force.commonacc.sdk.R;
import com.task.force.commonacc.sdk.dragphotoview.zoomlayout.ZoomLinearLayout;
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;
import com.task.force.commonacc.sdk.photoview.OnPhotoViewTapListener;

public class DragPhotoViewFragment extends Fragment implements OnPhotoViewTapListener {
    private DragPhotoView photoView;
    private String url;
    private ZoomLinearLayout zoomLayout;
    private View rootView;

    /**
     * The container DragPhotoView hands touches to while the photo is unzoomed; set before the
     * view is created.
     */
    public void setZoomLayout(ZoomLinearLayout zoomLayout) {
        this.zoomLayout = zoomLayout;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Arguments are required; without them getString is called on null and throws.
        url = bundle.getString("url");
        BaseImageLoader imageLoader = ImageLoaderManager.getInstance(getContext());
        // The loader from ImageLoaderManager is given the source with load before the target with
        // into.
        imageLoader.load(url);
        imageLoader.into(photoView);
    }

    private void initView() {
        photoView = rootView.findViewById(R.id.dragPhotoView);
        // Because setZoomParentView keeps only the first non-null value, zoomLayout must already
        // be set; a null zoomLayout leaves the photo handling every touch itself.
        photoView.setZoomParentView(zoomLayout);
        photoView.setOnViewTapListener(this);
    }

    @Override
    public void onViewTap(View v, float x, float y) {
        // A tap on the photo closes the whole preview activity, not just this page.
        getActivity().finish();
    }


    @Override
    public void onOutsideTap(View view, float x, float y) {
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view lookup here depends on rootView, which onCreateView has already set.
        initView();
        initData();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned for the fragment to attach.
        rootView = inflater.inflate(R.layout.frgment_drag_photoview, null);
        return rootView;
    }

    @Override
    @BoeDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hidden state change to the analytics helper after the normal handling.
        BoeDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @BoeDataInstrumented
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics helper.
        BoeDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @BoeDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the newly created view to the analytics helper.
        BoeDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @BoeDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the pager's visibility hint to the analytics helper.
        BoeDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
