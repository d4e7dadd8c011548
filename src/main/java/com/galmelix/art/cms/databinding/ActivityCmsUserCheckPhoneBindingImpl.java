/*
 * Wires the check-phone screen's views into the base class fields, with no data to bind. The
 * static id table assigns slots 1 to 7, and slot 0 is the root, so mapBindings returns an
 * 8-element array. The constructor casts that array, links the root, then marks itself dirty and
 * requests a rebind. executeBindings only clears the flag that invalidateAll set, which turns
 * hasPendingBindings false.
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

public class ActivityCmsUserCheckPhoneBindingImpl extends ActivityCmsUserCheckPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This is passed to mapBindings as the include table, and it is null because no layouts
        // are included.
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; each id below takes the slot the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cms_mine_security_phone_tip_tv, 1);
        // Example: tv_area fills slot 2, which the constructor casts to TextView and hands over as
        // tvArea.
        sViewsWithIds.put(R.id.tv_area, 2);
        sViewsWithIds.put(R.id.cms_mine_security_country_code_iv, 3);
        sViewsWithIds.put(R.id.et_phone_num, 4);
        sViewsWithIds.put(R.id.et_input_code, 5);
        sViewsWithIds.put(R.id.cms_mine_setting_get_code_tv, 6);
        sViewsWithIds.put(R.id.change_commit_bt, 7);
    }

    /**
     * -1 marks every flag dirty until the first bind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsUserCheckPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the 7 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCmsUserCheckPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in base-parameter order: slot 7 (change_commit_bt) comes first, and slot
        // 0 is fifth as containerLayout. The 0 is the count of observed fields.
        super(bindingComponent, root, 0
            , (Button) bindings[7]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[0]
            , (EditText) bindings[5]
            , (EditText) bindings[4]
            , (TextView) bindings[2]
            );
        this.containerLayout.setTag(null);
        setRootTag(root);
        // This runs after setRootTag, so the first rebind is queued only once the root is linked
        // to this binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit is enough, because the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        // requestRebind is called outside the synchronized block, so scheduling never happens
        // while the flag lock is held.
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
        // Every id is answered with true, and the value is ignored.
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
