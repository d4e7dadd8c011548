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
 * Views of cms_dialog_bottom_pop_container, the bottom sheet of DialogFactory.showOptionsDialog.
 * Option rows (item_dialog_option) are added to optionContainer.
 */
public abstract class CmsDialogBottomPopContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final TextView tvCancel;

  protected CmsDialogBottomPopContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout optionContainer, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionContainer = optionContainer;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static CmsDialogBottomPopContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogBottomPopContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogBottomPopContainerBinding>inflateInternal(inflater, R.layout.cms_dialog_bottom_pop_container, null, false, component);
  }
}
