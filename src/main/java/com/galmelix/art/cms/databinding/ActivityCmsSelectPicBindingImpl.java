/*
 * Binds the views of the picture-picking layout, which has no variables, so binding only means
 * locating the views once. mapBindings fills nine slots by id from the root, and the private
 * constructor casts them into the parent fields. The dirty bit set by invalidateAll is cleared by
 * the next executeBindings, and that bit is all hasPendingBindings checks.
 */
package com.galmelix.art.cms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;

public class ActivityCmsSelectPicBindingImpl extends ActivityCmsSelectPicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; each id below takes the slot the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_toolbar, 1);
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.tv_folder, 3);
        sViewsWithIds.put(R.id.tv_next_step, 4);
        sViewsWithIds.put(R.id.pick_picture_list, 5);
        sViewsWithIds.put(R.id.folder_window_dim_view, 6);
        sViewsWithIds.put(R.id.ll_opt, 7);
        sViewsWithIds.put(R.id.tv_edit, 8);
    }

    /**
     * -1 marks every flag dirty until the first bind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsSelectPicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the 8 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityCmsSelectPicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in the parent parameter order: bindings[6], the dim view, is passed first as a
        // plain View, and mainContainer gets the root from slot 0 in third place. Swapping two
        // TextView slots, such as 2 and 8, would still compile but would put tvCancel and tvEdit
        // on the wrong views.
        super(bindingComponent, root, 0
            , (View) bindings[6]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[5]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mainContainer.setTag(null);
        setRootTag(root);
        // Called last so the rebind request covers a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit is enough, because the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        // The rebind is requested outside the synchronized block, and the later executeBindings
        // only clears the bit set here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings resets the flags to 0.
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
            // No expressions to apply. Resetting the flags ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
