/*
 * Concrete binding for the add-device success layout, which has no variables or observed fields,
 * so rebinding only manages a dirty flag. The constructor collects the root plus four id-tagged
 * views into a five-slot array and hands them to the parent by slot. It then attaches itself to
 * the root and requests a first rebind.
 */
package com.galmelix.art.cms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class ActivityCmsAddDeviceSuccessBindingImpl extends ActivityCmsAddDeviceSuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array: 1 is the icon, 2 the text, 3 the ok button and 4
        // the continue button. Slot 0 is the root, giving the size of 5 used in mapBindings.
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_success, 2);
        sViewsWithIds.put(R.id.btn_ok_add, 3);
        sViewsWithIds.put(R.id.btn_continue_add, 4);
    }

    /**
     * A value of -1 marks the binding as pending until the first executeBindings resets it to 0;
     * invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsAddDeviceSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCmsAddDeviceSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (Button) bindings[3]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Every invalidation sets the same single bit, because the whole layout is the only thing to
     * refresh.
     */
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
