/*
 * Gives the device operator sheet typed access to its one custom view, a CmsBottomOperatorView, so
 * dialog code can fill it without an id lookup. Inflation runs through data binding without a
 * parent and returns the concrete subclass as this type. That subclass's constructor stores the
 * view once.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsBottomOperatorView;

/**
 * Views of cms_dialog_device_operator, the operator sheet of
 * DialogFactory.showDeviceOperatorDialog.
 */
public abstract class CmsDialogDeviceOperatorBinding extends ViewDataBinding {
  @NonNull
  public final CmsBottomOperatorView operatorList;

  /**
   * The single view comes from slot 1 of the subclass's two-slot bindings array; slot 0 is the
   * root.
   */
  protected CmsDialogDeviceOperatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CmsBottomOperatorView operatorList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.operatorList = operatorList;
  }

  @NonNull
  public static CmsDialogDeviceOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the library's default component, null unless one has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogDeviceOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogDeviceOperatorBinding>inflateInternal(inflater, R.layout.cms_dialog_device_operator, null, false, component);
  }
}
