/*
 * Concrete binding for the add-device layout, with no variables and no observed fields, so binding
 * only tracks a dirty flag. The constructor maps the root and five id-tagged views into a six-slot
 * array and passes them to the parent by slot. It then tags the root with this binding, marks
 * everything dirty and schedules a rebind. executeBindings only clears the flag.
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
import com.galmelix.client.thirdparty.view.EditTextClearAble;

public class ActivityCmsAddDeviceBindingImpl extends ActivityCmsAddDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the bindings array. Slot 0 is the root, so slots 1 to 5
        // plus the root fill the size of 6 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_qrode, 1);
        sViewsWithIds.put(R.id.et_equipment_name, 2);
        sViewsWithIds.put(R.id.et_equipment_group, 3);
        sViewsWithIds.put(R.id.tv_group, 4);
        sViewsWithIds.put(R.id.btn_ok_add, 5);
    }

    /**
     * Starts at -1 so the binding counts as pending before the first rebind; 0 means nothing is
     * left to bind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsAddDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCmsAddDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (RelativeLayout) bindings[3]
            , (EditTextClearAble) bindings[2]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[4]
            );
        this.rootLayout.setTag(null);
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
     * Accepts any variable id and keeps nothing.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
