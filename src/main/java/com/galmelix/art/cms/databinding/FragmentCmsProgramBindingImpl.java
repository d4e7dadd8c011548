/*
 * Binds a fragment_cms_program tree to the fields of FragmentCmsProgramBinding and keeps the
 * dirty-flag state of a layout with no variables or expressions. mapBindings fills a nine-slot
 * array with the root at index 0 and the eight id-mapped views at 1 to 8. The private constructor
 * casts them into the parent's fields, clears the root's layout tag, stores this binding on the
 * root and requests a first pass. Each pass through executeBindings only resets dirtyFlags, so
 * hasPendingBindings returns false after it.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class FragmentCmsProgramBindingImpl extends FragmentCmsProgramBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 0 is the root, found by its layout tag; the ids below fill slots 1 to 8 in
        // layout order.
        viewIdMap = new android.util.SparseIntArray();
        // constraint_root is a child, not the root, so it needs its own entry. Each entry's number
        // is the bindings[] index that the private constructor reads.
        viewIdMap.put(R.id.constraint_root, 1);
        viewIdMap.put(R.id.tv_title, 2);
        viewIdMap.put(R.id.group_hide, 3);
        viewIdMap.put(R.id.et_search, 4);
        viewIdMap.put(R.id.btn_select, 5);
        viewIdMap.put(R.id.list_container, 6);
        viewIdMap.put(R.id.bottom_fl, 7);
        viewIdMap.put(R.id.opt_layout, 8);
    }

    public FragmentCmsProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the largest slot, 8, plus one, which leaves index 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    private FragmentCmsProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters: bottomFl from slot 7 comes first and tvTitle from
        // slot 2 comes last. Slots 6 and 7 are both FrameLayout, and slots 2 and 5 are both
        // TextView, so swapping either pair would still cast and silently wire the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.galmelix.art.cms.ui.custom.CmsBottomOperatorView) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // The root is also the mainContainer field; its layout tag is cleared before setRootTag.
        mainContainer.setTag(null);
        setRootTag(root);
        // dirtyFlags starts as all ones from its initializer; this call narrows it to bit 0 and
        // asks for a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Called outside the lock, so scheduling the pass never holds this binding's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction or invalidateAll until executeBindings zeroes the
            // flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, nothing is kept and any id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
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
