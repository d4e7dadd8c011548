/*
 * Fills ItemCmsSelectMediaBinding's three ImageViews from a FrameLayout root with the ids
 * iv_image, iv_video and iv_delete. mapBindings fills a four-slot array from viewIdMap, and the
 * private constructor casts slots 1 to 3 into the parent's fields. It then clears the root's
 * layout tag, stores the binding on the root and calls invalidateAll. From then on only dirtyFlags
 * changes: it is 1 while a pass is pending and 0 after executeBindings, always under this object's
 * lock.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public class ItemCmsSelectMediaBindingImpl extends ItemCmsSelectMediaBinding  {

    /**
     * Null since the tile nests no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Shared by all instances; gives each id its slot index.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 0 is the root, found by its layout tag; the ids below fill slots 1 to 3 in
        // layout order.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.iv_image, 1);
        viewIdMap.put(R.id.iv_video, 2);
        viewIdMap.put(R.id.iv_delete, 3);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ItemCmsSelectMediaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the root plus three ids, and it must stay above the highest slot (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private ItemCmsSelectMediaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 3, 1, 2 for the parent's alphabetical parameters: ivDelete is slot 3
        // (iv_delete), ivImage is slot 1 and ivVideo is slot 2. A non-ImageView on any of these
        // ids makes its cast throw.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // The root has no field of its own; its layout tag is cleared before setRootTag.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Cleared only after mapBindings used the tag to locate slot 0.
        this.rootLayout.setTag(null);
        // Lets the binding be fetched back from its root view.
        setRootTag(root);
        // Starts with dirtyFlags at 1 and a first pass requested.
        invalidateAll();
    }

    /**
     * One flag bit, so it is assigned directly; scheduling happens outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending from invalidateAll until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * There are no variable fields, so the value is ignored and true is returned for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observed fields (count 0), so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The pass writes no views; it only clears the pending state.
     */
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
