/*
 * Holds typed references to a multi-line input layout: the etReason edit field and the tvCount and
 * tvLimit text views. Its static inflate methods build the layout through data binding,
 * unattached, and return the concrete subclass as this type. That subclass's constructor sets the
 * three final fields once.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of cms_dialog_multi_line: the text field and its live count of
 * DialogFactory.showMultiLineDialog.
 */
public abstract class CmsDialogMultiLineBinding extends ViewDataBinding {
  @NonNull
  public final EditText etReason;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLimit;

  /**
   * Here the parameter order matches the layout slots 1, 2 and 3.
   */
  protected CmsDialogMultiLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etReason, TextView tvCount, TextView tvLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etReason = etReason;
    this.tvCount = tvCount;
    this.tvLimit = tvLimit;
  }

  @NonNull
  public static CmsDialogMultiLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the library's default component, null unless one has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogMultiLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogMultiLineBinding>inflateInternal(inflater, R.layout.cms_dialog_multi_line, null, false, component);
  }
}
