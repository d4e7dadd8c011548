/*
 * Exposes the dialog frame's title, cancel and confirm texts and the RelativeLayout container that
 * takes a caller's content view, so the frame can be filled without id lookups. The static inflate
 * methods build the layout through data binding, unattached, and return the concrete subclass as
 * this type. That subclass's constructor sets the four final fields once.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of cms_dialog_container, the frame of DialogFactory.showCustomDialog. The caller's view
 * goes into contentContainer.
 */
public abstract class CmsDialogContainerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters take the views in alphabetical field order; the subclass casts each from its own
   * slot, which differs from this order.
   */
  protected CmsDialogContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentContainer, TextView tvCancel, TextView tvConfirm, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static CmsDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the library's default component, which is null unless one has been set on
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogContainerBinding>inflateInternal(inflater, R.layout.cms_dialog_container, null, false, component);
  }
}
