/*
 * Gives typed access to the single EditText of the cms_dialog_rename layout and inflates that
 * layout. The subclass CmsDialogRenameBindingImpl finds the view in the inflated tree and passes
 * it up through the constructor.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of cms_dialog_rename, the name field of DialogFactory.showRenameDialog.
 */
public abstract class CmsDialogRenameBinding extends ViewDataBinding {
  /**
   * Set once from the view with id et_name and never reassigned.
   */
  @NonNull
  public final EditText etName;

  protected CmsDialogRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
  }

  @NonNull
  public static CmsDialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with the given binding component. The one-argument overload passes DataBindingUtil's
   * default component, which is null unless one was registered.
   */
  @Deprecated
  @NonNull
  public static CmsDialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogRenameBinding>inflateInternal(inflater, R.layout.cms_dialog_rename, null, false, component);
  }
}
