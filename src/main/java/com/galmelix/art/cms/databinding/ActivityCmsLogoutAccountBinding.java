package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_logout_account. They are final and set once in the constructor.
 */
public abstract class ActivityCmsLogoutAccountBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView cmsMineSettingGetCodeTv;

  @NonNull
  public final EditText cmsSmsCodeEt;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView countryCodeText;

  @NonNull
  public final TextView phoneInput;

  protected ActivityCmsLogoutAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, TextView cmsMineSettingGetCodeTv,
      EditText cmsSmsCodeEt, LinearLayout containerLayout, TextView countryCodeText,
      TextView phoneInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.cmsMineSettingGetCodeTv = cmsMineSettingGetCodeTv;
    this.cmsSmsCodeEt = cmsSmsCodeEt;
    this.containerLayout = containerLayout;
    this.countryCodeText = countryCodeText;
    this.phoneInput = phoneInput;
  }

  @NonNull
  public static ActivityCmsLogoutAccountBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * Use DataBindingUtil.setDefaultComponent to set the global default DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCmsLogoutAccountBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_logout_account, since the result is cast to this binding
    // type.
    return (ActivityCmsLogoutAccountBinding)bind(component, view, R.layout.activity_cms_logout_account);
  }
}
