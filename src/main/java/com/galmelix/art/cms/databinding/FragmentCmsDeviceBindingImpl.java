/*
 * Concrete binding for the device fragment layout. One walk of the view tree fills a 13-slot
 * array, and the constructor hands those views to the base. It passes five of them twice, so that
 * both field names in the base point to the same object. Afterwards it clears the tags on the two
 * container views, records the binding on the root and schedules a rebind, which binds nothing but
 * clears the dirty flag.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class FragmentCmsDeviceBindingImpl extends FragmentCmsDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        // Ids fill slots 2 to 12; slot 0 is the RelativeLayout root and slot 1 is contentLayout,
        // and neither has an entry here. For example, btn_scan is slot 5 and becomes both
        // scanButton and btnScan.
        viewIdMap.put(R.id.et_search, 2);
        viewIdMap.put(R.id.group_hide, 3);
        viewIdMap.put(R.id.tv_device_title, 4);
        viewIdMap.put(R.id.btn_scan, 5);
        viewIdMap.put(R.id.space, 6);
        viewIdMap.put(R.id.tv_group_count, 7);
        viewIdMap.put(R.id.btn_add_group, 8);
        viewIdMap.put(R.id.btn_operator_group, 9);
        viewIdMap.put(R.id.list_container, 10);
        viewIdMap.put(R.id.bottom_fl, 11);
        viewIdMap.put(R.id.opt_layout, 12);
    }

    public FragmentCmsDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the highest slot, 12, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }
    private FragmentCmsDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[5]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.galmelix.art.cms.ui.custom.CmsBottomOperatorView) bindings[12]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            // The names the fragment uses for the same views: btn_add_group, btn_operator_group,
            // btn_scan, et_search and tv_group_count.
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        relativeRoot.setTag(null);
        // Slot 1 has no entry in viewIdMap, so contentLayout, like the root, is matched through
        // its tag, which is cleared once the view has been found.
        contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true; 1 replaces the all-ones start
                // value.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
            // No view depends on a variable, so this pass only resets the flag, after which
            // hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }
    //dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
