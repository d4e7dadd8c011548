/*
 * Binds the views of the audit web view screen to the fields of its abstract binding parent. The
 * static table gives each view id a slot in the array that mapBindings fills while walking the
 * root, and the private constructor casts each slot to its widget type and passes them in the
 * order of the parent constructor's parameters, so the table and the cast list must change
 * together. The layout has no variables, so the only binding state is one dirty flag:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package com.galmelix.art.cms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.client.thirdparty.view.WebViewDefault;

public class ActivityCmsAuditWebviewBindingImpl extends ActivityCmsAuditWebviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; each id below takes the slot the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.btn_close, 4);
        sViewsWithIds.put(R.id.iv_refresh, 5);
        sViewsWithIds.put(R.id.web_view, 6);
        sViewsWithIds.put(R.id.layout_content, 7);
        sViewsWithIds.put(R.id.iv_loading, 8);
        sViewsWithIds.put(R.id.layout_bottom_bar, 9);
        sViewsWithIds.put(R.id.btn_prev, 10);
        sViewsWithIds.put(R.id.btn_next, 11);
        sViewsWithIds.put(R.id.btn_audit_container, 12);
        sViewsWithIds.put(R.id.btn_approve, 13);
        sViewsWithIds.put(R.id.btn_reject, 14);
        sViewsWithIds.put(R.id.btn_republish, 15);
        sViewsWithIds.put(R.id.btn_delete, 16);
    }

    /**
     * -1 marks every flag dirty until the first bind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCmsAuditWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus the 16 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityCmsAuditWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. Arguments follow the parent's parameter
        // order, not slot order: slot 3 (btn_back) goes second as a Button while slot 2 (iv_back)
        // goes third as an ImageView, and slot 0, the root, is passed as layoutRoot.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (Button) bindings[3]
            , (ImageView) bindings[2]
            , (Button) bindings[4]
            , (ImageView) bindings[5]
            , (Button) bindings[13]
            , (Button) bindings[14]
            , (LinearLayout) bindings[9]
            , (RelativeLayout) bindings[7]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[0]
            , (WebViewDefault) bindings[6]
            , (LinearLayout) bindings[12]
            , (Button) bindings[16]
            , (Button) bindings[11]
            , (Button) bindings[10]
            , (Button) bindings[15]
            );
        // The root's tag was only needed to find it during mapping; setRootTag then records this
        // binding on the root so DataBindingUtil.getBinding can return it later.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Starts dirty so the first rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under this object's lock, the same lock hasPendingBindings
        // and executeBindings take.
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
        // Returns true for any variableId and does not store the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever marks this binding dirty.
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
