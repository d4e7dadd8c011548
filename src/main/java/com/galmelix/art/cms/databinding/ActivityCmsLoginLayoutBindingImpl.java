/*
 * Wires the login layout's root and seven id-tagged views into the base class's final fields. The
 * public constructor has mapBindings collect the views into an eight-slot array, and the private
 * one casts each slot to its field type. A single dirty flag then tracks an empty rebind pass:
 * invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it.
 */
package com.galmelix.art.cms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class ActivityCmsLoginLayoutBindingImpl extends ActivityCmsLoginLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; each id below takes the slot the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        // A view whose id is missing from this table is not collected and its slot stays null, and
        // any renumbered slot must also be renumbered in the casts below.
        sViewsWithIds.put(R.id.user_count_input, 1);
        sViewsWithIds.put(R.id.user_password_input, 2);
        sViewsWithIds.put(R.id.tv_reg, 3);
        sViewsWithIds.put(R.id.tv_forget_pwd, 4);
        sViewsWithIds.put(R.id.btn_login, 5);
        sViewsWithIds.put(R.id.iv_agree, 6);
        sViewsWithIds.put(R.id.cms_user_content_tv, 7);
    }

    /**
     * -1 marks every flag dirty until the first bind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsLoginLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the 7 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCmsLoginLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so btnLogin
        // takes slot 5 and containerLayout takes root slot 0; the 0 is the count of observed
        // fields.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            );
        // The layout tag on the root was only needed for mapping, so it is cleared before
        // setRootTag attaches this binding to the root view.
        this.containerLayout.setTag(null);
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
        // With no observed fields, no change ever triggers a rebind from here.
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
