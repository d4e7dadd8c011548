/*
 * Fills the device list screen's binding with its ten views: mapBindings walks the root, putting
 * the tagged root into slot 0 and each view whose id is in the static table into that id's slot,
 * and the private constructor casts the slots to the field types of ActivityCmsDeviceBinding. The
 * casts follow that parent constructor's parameters, which list fields alphabetically, not by
 * slot. Binding state is a single dirty flag, set by invalidateAll and cleared by executeBindings.
 */
package com.galmelix.art.cms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsBottomOperatorView;

public class ActivityCmsDeviceBindingImpl extends ActivityCmsDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; each id below takes the slot the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_layout, 1);
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.tv_group_count, 3);
        sViewsWithIds.put(R.id.btn_operator_device, 4);
        sViewsWithIds.put(R.id.btn_add_device, 5);
        // The view with this id must be a ConstraintLayout Group, since slot 6 is cast to Group.
        sViewsWithIds.put(R.id.group_hide, 6);
        sViewsWithIds.put(R.id.list_container, 7);
        sViewsWithIds.put(R.id.bottom_fl, 8);
        // This view must inflate as CmsBottomOperatorView for the slot 9 cast to hold.
        sViewsWithIds.put(R.id.opt_layout, 9);
    }

    /**
     * -1 marks every flag dirty until the first bind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the 9 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityCmsDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example slot 8 (bottom_fl) is the first argument, bottomFl, and slot 0 becomes
        // mainContainer; a view of another type in a slot fails the cast with ClassCastException.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (Group) bindings[6]
            , (FrameLayout) bindings[7]
            , (RelativeLayout) bindings[0]
            , (CmsBottomOperatorView) bindings[9]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[3]
            );
        // Drops the tag used to locate the root; setRootTag then attaches this binding to the root
        // view.
        this.mainContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit is enough, because the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means invalidateAll ran after the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variableId is reported as set and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields there is nothing whose change could need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to apply. Resetting the flags ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
