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
 * Views of cms_dialog_previcy, the body of the privacy dialog with its two agreement links.
 */
public abstract class CmsDialogPrevicyBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPrevicy;

  @NonNull
  public final TextView btnUserAgree;

  protected CmsDialogPrevicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPrevicy, TextView btnUserAgree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrevicy = btnPrevicy;
    this.btnUserAgree = btnUserAgree;
  }

  @NonNull
  public static CmsDialogPrevicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogPrevicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogPrevicyBinding>inflateInternal(inflater, R.layout.cms_dialog_previcy, null, false, component);
  }
}
