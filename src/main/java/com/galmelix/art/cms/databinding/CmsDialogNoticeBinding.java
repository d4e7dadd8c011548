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
 * Views of cms_dialog_notice, the message body of the notice dialogs in DialogFactory.
 */
public abstract class CmsDialogNoticeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  protected CmsDialogNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
  }

  @NonNull
  public static CmsDialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogNoticeBinding>inflateInternal(inflater, R.layout.cms_dialog_notice, null, false, component);
  }
}
