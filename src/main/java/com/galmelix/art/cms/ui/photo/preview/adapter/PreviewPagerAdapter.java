/*
 * Feeds a pager with one preview fragment per image in a list, each built from that image plus a
 * preview mode shared by all pages; the two-argument constructor keeps the default mode. Because
 * it extends FragmentStatePagerAdapter, fragments that scroll far away are destroyed with their
 * saved state and rebuilt through getItem when they come back.
 */
package com.galmelix.art.cms.ui.photo.preview.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galmelix.art.cms.bean.bo.ImageItem;
import com.galmelix.art.cms.ui.photo.preview.PreViewFragment;

import java.util.List;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private List<ImageItem> images;
    private int previewMode = 222;


    public PreviewPagerAdapter(@NonNull FragmentManager fm, List<ImageItem> images) {
        super(fm);
        this.images = images;
    }


    public PreviewPagerAdapter(@NonNull FragmentManager fm, List<ImageItem> images, int previewMode) {
        super(fm);
        this.images = images;
        this.previewMode = previewMode;
    }

    public ImageItem getImage(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager has no position to ask getItem for.
        return images == null ? 0 : images.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; the pager calls this only when it has no saved fragment
        // for the position.
        return PreViewFragment.newInstance(images.get(position), previewMode);
    }
}
