/*
 * Holds typed references to the three text rows of a bottom select layout, so dialog code reaches
 * them as fields instead of looking them up by id. Callers inflate through one of the static
 * methods. These build the layout with data binding and return the concrete subclass as this type.
 * That subclass's constructor fills the final fields once, and nothing here changes them
 * afterwards.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of cms_dialog_bottom_select_layout: the two options and the cancel row of
 * BottomSelectDialog.
 */
public abstract class CmsDialogBottomSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView firstOptionView;

  @NonNull
  public final TextView secondOptionView;

  /**
   * The views arrive already found in the inflated tree by the subclass, in alphabetical field
   * order rather than layout order; _localFieldCount is passed up unchanged.
   */
  protected CmsDialogBottomSelectLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancelView, TextView firstOptionView,
      TextView secondOptionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelView = cancelView;
    this.firstOptionView = firstOptionView;
    this.secondOptionView = secondOptionView;
  }

  @NonNull
  public static CmsDialogBottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the library's default component, which is null unless one has been set on
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogBottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogBottomSelectLayoutBinding>inflateInternal(inflater, R.layout.cms_dialog_bottom_select_layout, null, false, component);
  }
}
