/*
 * Concrete binding for the registration layout, which has no data expressions. The id table sends
 * eighteen view ids to slots 1 to 18 of a nineteen-slot array, with the NestedScrollView root in
 * slot 0. The private constructor casts each slot into the parent's nineteen view parameters,
 * following parameter order rather than slot order. It then clears the root's tag, stores this
 * binding on the root and marks everything dirty. The rebind this requests is met by
 * executeBindings simply zeroing the flag.
 */
package com.galmelix.art.cms.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class ActivityCmsRegLayoutBindingImpl extends ActivityCmsRegLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow layout order, while the constructor reads them in the parent's
        // parameter order; for example, R.id.btnReg goes to 18, and bindings[18] is the first
        // argument, regButton.
        sViewsWithIds.put(R.id.inputLl, 1);
        sViewsWithIds.put(R.id.cms_user_name_et, 2);
        sViewsWithIds.put(R.id.cms_user_pwd_et, 3);
        sViewsWithIds.put(R.id.cms_user_pwd_confirm_et, 4);
        sViewsWithIds.put(R.id.cms_user_real_name_et, 5);
        sViewsWithIds.put(R.id.cms_user_email_et, 6);
        sViewsWithIds.put(R.id.cms_area_layout, 7);
        sViewsWithIds.put(R.id.cms_mine_security_country_code, 8);
        sViewsWithIds.put(R.id.cms_mine_security_country_code_iv, 9);
        sViewsWithIds.put(R.id.cms_user_phone_et, 10);
        sViewsWithIds.put(R.id.cms_security_sure_pwd_layout, 11);
        sViewsWithIds.put(R.id.cms_sms_code_et, 12);
        sViewsWithIds.put(R.id.cms_mine_setting_get_code_tv, 13);
        sViewsWithIds.put(R.id.cms_user_company_et, 14);
        sViewsWithIds.put(R.id.iv_agree, 15);
        sViewsWithIds.put(R.id.tv_agree, 16);
        sViewsWithIds.put(R.id.cms_user_agree_tv, 17);
        // Adding a view means adding a slot here, raising the array size passed to mapBindings,
        // and casting the new index at the matching constructor parameter.
        sViewsWithIds.put(R.id.btnReg, 18);
    }

    public ActivityCmsRegLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen is the root at 0 plus the eighteen ids, so the top index, 18, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityCmsRegLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[14]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[6]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[2]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[10]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[4]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[3]
            , (com.galmelix.client.thirdparty.view.EditTextClearAble) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Only the root's tag is cleared, since every other slot here is filled by id.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Placed after the casts and tagging, so the rebind it requests works on a fully built
        // binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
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
            // Returns true from construction until the first executeBindings, since invalidateAll
            // leaves the flag at 1.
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
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
