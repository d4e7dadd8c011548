/*
 * Holds the two views of one option row: the root LinearLayout, exposed as mainContainer, and its
 * TextView. The inflate helpers create a new row from item_dialog_option and return its binding,
 * which the implementing class fills in.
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
 * Views of one option row of DialogFactory.showOptionsDialog. mainContainer is the root.
 */
public abstract class ItemDialogOptionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView tvName;

  protected ItemDialogOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainContainer, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainContainer = mainContainer;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemDialogOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component set through DataBindingUtil, if any, so callers need not
    // pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDialogOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<ItemDialogOptionBinding>inflateInternal(inflater, R.layout.item_dialog_option, null, false, component);
  }
}
