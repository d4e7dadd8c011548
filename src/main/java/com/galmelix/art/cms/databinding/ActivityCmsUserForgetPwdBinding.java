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
 * View references for activity_cms_user_forget_pwd. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsUserForgetPwdBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText cmsConfirmPwdEt;

  @NonNull
  public final LinearLayout cmsMineSecurityPhoneLayout;

  @NonNull
  public final TextView cmsMineSettingGetCodeTv;

  @NonNull
  public final EditText cmsPhone;

  @NonNull
  public final EditText cmsPwdEt;

  @NonNull
  public final EditText cmsSmsCodeEt;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView tvCountryCode;

  protected ActivityCmsUserForgetPwdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, EditText cmsConfirmPwdEt,
      LinearLayout cmsMineSecurityPhoneLayout, TextView cmsMineSettingGetCodeTv, EditText cmsPhone,
      EditText cmsPwdEt, EditText cmsSmsCodeEt, LinearLayout containerLayout,
      TextView tvCountryCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.cmsConfirmPwdEt = cmsConfirmPwdEt;
    this.cmsMineSecurityPhoneLayout = cmsMineSecurityPhoneLayout;
    this.cmsMineSettingGetCodeTv = cmsMineSettingGetCodeTv;
    this.cmsPhone = cmsPhone;
    this.cmsPwdEt = cmsPwdEt;
    this.cmsSmsCodeEt = cmsSmsCodeEt;
    this.containerLayout = containerLayout;
    this.tvCountryCode = tvCountryCode;
  }

  @NonNull
  public static ActivityCmsUserForgetPwdBinding bind(@NonNull View view) {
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
  public static ActivityCmsUserForgetPwdBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_user_forget_pwd, since the result is cast to this
    // binding type.
    return (ActivityCmsUserForgetPwdBinding)bind(component, view, R.layout.activity_cms_user_forget_pwd);
  }
}
