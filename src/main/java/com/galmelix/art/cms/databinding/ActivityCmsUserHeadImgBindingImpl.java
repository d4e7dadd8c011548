/*
 * Binds the views of a layout with a LinearLayout root, an ImageView and a TextView. The
 * constructor has mapBindings fill a three-slot array from the root's layout tag and the id table,
 * casts each slot into a base-class view field, registers this binding on the root and marks it
 * dirty. One dirty bit runs the rebind cycle: invalidateAll sets it and requests a pass,
 * hasPendingBindings reports it, and executeBindings clears it.
 */
package com.galmelix.art.cms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class ActivityCmsUserHeadImgBindingImpl extends ActivityCmsUserHeadImgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; each id below takes the slot the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_image_view, 1);
        sViewsWithIds.put(R.id.cms_change_head_img_tv, 2);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1 before any
     * pass can run.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsUserHeadImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the 2 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityCmsUserHeadImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched. Slots are read in parameter order, not id
        // order: the TextView from slot 2 comes first and the root from slot 0 second.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            );
        // containerLayout is the root from slot 0; its layout tag is cleared once mapBindings has
        // used it.
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Leaves one pass owed, so hasPendingBindings is true until executeBindings runs.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
