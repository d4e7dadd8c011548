/*
 * Concrete binding for activity_cms_photo_gallery: it finds seven views once and keeps no data
 * state. The public constructor gets a seven-slot array from mapBindings, which places the root at
 * slot 0 and each id at the slot given in the static table. The private constructor casts those
 * slots into the inherited final fields. The only mutable state is mDirtyFlags. invalidateAll
 * raises it and requests a rebind, hasPendingBindings reports it, and executeBindings lowers it.
 */
package com.galmelix.art.cms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.art.cms.R;

public class ActivityCmsPhotoGalleryBindingImpl extends ActivityCmsPhotoGalleryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; each id below takes the slot the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cancel, 1);
        sViewsWithIds.put(R.id.tv_index, 2);
        sViewsWithIds.put(R.id.tv_edit, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.view_pager_thumb, 5);
        sViewsWithIds.put(R.id.tv_next_step, 6);
    }

    /**
     * All bits start set; invalidateAll in the constructor replaces this with 0x1 before any
     * outside caller can see the object.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsPhotoGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the 6 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * tv_index takes slot 2 and tv_edit takes slot 3, but the base constructor takes tvEdit before
     * tvIndex, so the casts read 3 and then 2. All three text fields are TextView, so mixing up
     * these indices throws nothing and silently binds the wrong view.
     */
    private ActivityCmsPhotoGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (ViewPager) bindings[4]
            , (ViewPager) bindings[5]
            );
        // Removes the layout tag from the root RelativeLayout, then setRootTag records this
        // binding on it, and invalidateAll queues the first pass.
        this.mainContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always reports success and ignores variable, since no variable fields exist to assign.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no bound expressions, this pass only zeroes the flags, so hasPendingBindings returns
     * false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
