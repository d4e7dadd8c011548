/*
 * Fills the fields of FragmentCmsMineBinding from an inflated fragment_cms_mine tree and tracks
 * whether a binding pass is due, for a layout with no variables or expressions. The public
 * constructor has mapBindings collect the root and the nine id-mapped views into a ten-slot array.
 * The private constructor casts each slot into the parent's constructor, clears the root's layout
 * tag and registers itself as the root's binding. It then requests a rebind, but executeBindings
 * only resets dirtyFlags, so the flags go from set to cleared after each invalidateAll.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class FragmentCmsMineBindingImpl extends FragmentCmsMineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 0 is the root, found by its layout tag; the ids below fill slots 1 to 9 in
        // layout order.
        viewIdMap = new android.util.SparseIntArray();
        // Slot numbers here must match the bindings[] indices used in the private constructor. A
        // mismatch casts the wrong view or throws ClassCastException.
        viewIdMap.put(R.id.setting_icon, 1);
        viewIdMap.put(R.id.cms_user_info_view, 2);
        viewIdMap.put(R.id.head_image, 3);
        viewIdMap.put(R.id.nickname_view, 4);
        viewIdMap.put(R.id.org_name, 5);
        viewIdMap.put(R.id.msg_item, 6);
        viewIdMap.put(R.id.security_item, 7);
        viewIdMap.put(R.id.feedback_item, 8);
        viewIdMap.put(R.id.btn_exit, 9);
    }

    public FragmentCmsMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is one more than the largest slot number, 9, so the array holds the root at index 0
        // and btn_exit at index 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    private FragmentCmsMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so the slot indices jump
        // around: btnExit comes first from slot 9, and settingIcon comes last from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (com.galmelix.art.cms.ui.custom.CmsMineItemView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.galmelix.art.cms.ui.custom.CmsMineItemView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.galmelix.art.cms.ui.custom.CmsMineItemView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            );
        // The root is also the mainContainer field; its layout tag is cleared before setRootTag.
        mainContainer.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of dirtyFlags with a single bit and schedules a
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any nonzero value means a pass is pending.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are nonzero from construction or invalidateAll until executeBindings
            // zeroes them.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and the call reports true for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The layout has no binding expressions, so a pass only clears the flags.
            this.dirtyFlags = 0;
        }
    }
    //dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
