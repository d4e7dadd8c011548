/*
 * Holds typed references to a colour picker layout: the colorContainer row and the cancel and
 * confirm texts. The static inflate methods build the layout through data binding without a
 * parent. They return the concrete subclass as this type, and its constructor sets the three final
 * fields once.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of cms_dialog_pick_color. Colour items (item_cms_color) are added to colorContainer.
 */
public abstract class CmsDialogPickColorBinding extends ViewDataBinding {
  /**
   * A LinearLayout, so any colour items added here are laid out in its orientation, in the order
   * they are added.
   */
  @NonNull
  public final LinearLayout colorContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Arguments follow alphabetical field order; colorContainer comes first here but sits last in
   * the layout's slots.
   */
  protected CmsDialogPickColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout colorContainer, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorContainer = colorContainer;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static CmsDialogPickColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the library's default component, null unless one has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogPickColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogPickColorBinding>inflateInternal(inflater, R.layout.cms_dialog_pick_color, null, false, component);
  }
}
