package com.galmelix.art.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_appreciate_holder. The layout has no views besides its root, so there are no
 * fields.
 */
public abstract class ItemAppreciateHolderBinding extends ViewDataBinding {
  protected ItemAppreciateHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
