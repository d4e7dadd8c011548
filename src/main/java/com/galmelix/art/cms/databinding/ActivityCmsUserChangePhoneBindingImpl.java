/*
 * Connects the views of the change-phone screen to final fields, without binding any data.
 * mapBindings walks the inflated tree and fills a 9-slot array using the static id-to-slot table.
 * The private constructor casts each slot to its view type for the base constructor, then links
 * the root to this binding and queues a first rebind. The dirty flag is shared by invalidateAll,
 * hasPendingBindings and executeBindings, each under the same lock.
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

public class ActivityCmsUserChangePhoneBindingImpl extends ActivityCmsUserChangePhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so this stays null.
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; each id below takes the slot the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 8 in this order. For example, cms_mine_security_phone_tip_tv sits
        // in slot 1 and becomes cmsMineSecurityPhoneTipTv.
        sViewsWithIds.put(R.id.cms_mine_security_phone_tip_tv, 1);
        sViewsWithIds.put(R.id.cms_mine_security_phone_layout, 2);
        sViewsWithIds.put(R.id.code_label, 3);
        sViewsWithIds.put(R.id.cms_mine_security_country_code_iv, 4);
        sViewsWithIds.put(R.id.phone_input, 5);
        sViewsWithIds.put(R.id.code_input, 6);
        sViewsWithIds.put(R.id.cms_mine_setting_get_code_tv, 7);
        sViewsWithIds.put(R.id.change_commit_bt, 8);
    }

    /**
     * -1 marks every flag dirty until the first bind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsUserChangePhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the 8 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityCmsUserChangePhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type found at its slot, or a ClassCastException is thrown
        // here. The order follows the base parameters, so slot 8 (change_commit_bt) goes first.
        super(bindingComponent, root, 0
            , (Button) bindings[8]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (EditText) bindings[6]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[0]
            , (EditText) bindings[5]
            );
        // containerLayout is the root in slot 0. Its tag is cleared before setRootTag stores this
        // binding on the view.
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This is the same monitor that hasPendingBindings and executeBindings use, so flag reads
        // and writes do not interleave.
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
        // No observable fields are registered, since the local field count is 0, so no field
        // change ever triggers a rebind.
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
