package com.galmelix.art.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_recyclerview_gif. The layout has no views besides its root, so there are no
 * fields.
 */
public abstract class ItemRecyclerviewGifBinding extends ViewDataBinding {
  protected ItemRecyclerviewGifBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
