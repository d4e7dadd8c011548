/*
 * Gives dialog code typed access to the phone change layout: the current phone text and the cancel
 * and confirm buttons. The static inflate methods build the layout through data binding with no
 * parent. They return the concrete subclass as this type, and its constructor fills the final
 * fields once.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of cms_dialog_change_phone_layout, the confirm dialog of PhoneChangeDialog.
 */
public abstract class CmsDialogChangePhoneLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button changePhoneCancelBt;

  @NonNull
  public final Button changePhoneConfirmBt;

  @NonNull
  public final TextView currentPhoneTv;

  /**
   * Arguments follow the field names alphabetically, not the layout's slot order, in which
   * current_phone_tv comes first; the subclass maps each slot to its parameter.
   */
  protected CmsDialogChangePhoneLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button changePhoneCancelBt, Button changePhoneConfirmBt,
      TextView currentPhoneTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePhoneCancelBt = changePhoneCancelBt;
    this.changePhoneConfirmBt = changePhoneConfirmBt;
    this.currentPhoneTv = currentPhoneTv;
  }

  @NonNull
  public static CmsDialogChangePhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the library's default component, which is null unless one has been set on
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsDialogChangePhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsDialogChangePhoneLayoutBinding>inflateInternal(inflater, R.layout.cms_dialog_change_phone_layout, null, false, component);
  }
}
