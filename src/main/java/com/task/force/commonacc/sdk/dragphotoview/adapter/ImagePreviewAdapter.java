/*
 * Feeds a ViewPager of preview pages with one DragPhotoViewFragment per url. Each fragment gets
 * its url through its arguments and the shared ZoomLinearLayout through a direct call.
 */
package com.task.force.commonacc.sdk.dragphotoview.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.task.force.commonacc.sdk.dragphotoview.DragPhotoViewFragment;
import com.task.force.commonacc.sdk.dragphotoview.zoomlayout.ZoomLinearLayout;

import java.util.List;

/**
 * One DragPhotoViewFragment per url (argument "url"), each handed the zoom layout that drags the
 * viewer.
 */
public class ImagePreviewAdapter extends FragmentStatePagerAdapter {
    private final List<String> urls;
    private final ZoomLinearLayout zoomLayout;

    /**
     * The url list is held as passed, not copied. getItem indexes it by page position and getCount
     * reads its size on each call.
     */
    public ImagePreviewAdapter(FragmentActivity activity, List<String> urls, ZoomLinearLayout zoomLayout) {
        super(activity.getSupportFragmentManager());
        this.urls = urls;
        this.zoomLayout = zoomLayout;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        DragPhotoViewFragment fragment = new DragPhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", urls.get(position));
        fragment.setArguments(bundle);
        // Only the url goes into the arguments bundle. The layout is handed over by a method call
        // on this fragment instance.
        fragment.setZoomLayout(zoomLayout);
        return fragment;
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
