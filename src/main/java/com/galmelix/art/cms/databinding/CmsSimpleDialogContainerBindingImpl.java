/*
 * Concrete binding for the simple dialog container. The constructor finds all six views in one
 * tree walk and passes them to the base in its parameter order. It then marks the binding dirty
 * and requests a rebind. With no bound variables, that rebind pass only clears the dirty flag.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class CmsSimpleDialogContainerBindingImpl extends CmsSimpleDialogContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slots 1 to 5 follow these ids, and slot 0 is the CardView root. This order differs from
        // the constructor's parameter order: tv_confirm is slot 5 but fills the fourth view
        // parameter.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.dialog_content, 1);
        viewIdMap.put(R.id.tv_title, 2);
        viewIdMap.put(R.id.filled_content, 3);
        viewIdMap.put(R.id.v_devid, 4);
        viewIdMap.put(R.id.tv_confirm, 5);
    }

    public CmsSimpleDialogContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus five mapped views; it must be at least the highest slot plus one, or
        // reading bindings[5] would go out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private CmsSimpleDialogContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set to 1 rather than left at its all-ones start value; any nonzero value keeps
                // hasPendingBindings true until executeBindings runs.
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
            this.dirtyFlags = 0;
        }
    }
    //dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
