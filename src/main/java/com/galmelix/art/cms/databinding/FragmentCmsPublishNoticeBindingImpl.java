/*
 * Fills the fields of FragmentCmsPublishNoticeBinding from an inflated fragment_cms_publish_notice
 * tree and tracks the dirty flags of a layout with no variables or expressions. mapBindings
 * gathers the root and six id-mapped views into a seven-slot array. The private constructor casts
 * them into the parent's fields, clears the root's layout tag, registers this binding on the root
 * and requests a first pass, which only zeroes the flags.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class FragmentCmsPublishNoticeBindingImpl extends FragmentCmsPublishNoticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 0 is the root, found by its layout tag; the ids below fill slots 1 to 6 in
        // layout order.
        viewIdMap = new android.util.SparseIntArray();
        // Numbers run in layout order, with scrollview first and btn_publish last. They are the
        // bindings[] indices read in the private constructor.
        viewIdMap.put(R.id.scrollview, 1);
        viewIdMap.put(R.id.preview_layout, 2);
        viewIdMap.put(R.id.et_notice, 3);
        viewIdMap.put(R.id.tv_txt_count, 4);
        viewIdMap.put(R.id.options_layout, 5);
        viewIdMap.put(R.id.btn_publish, 6);
    }

    public FragmentCmsPublishNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the top slot, 6, plus one; index 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    private FragmentCmsPublishNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the type the layout declares under that id. A wrong index or type
        // fails with ClassCastException when the binding is constructed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (com.galmelix.art.cms.ui.custom.CmsNoticePreview) bindings[2]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // The root is also the mainContainer field; its layout tag is cleared before setRootTag.
        mainContainer.setTag(null);
        setRootTag(root);
        // Turns the all-ones initial flags into bit 0 and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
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
        // No variables exist, so nothing is stored and any id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never lead to a rebind.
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
