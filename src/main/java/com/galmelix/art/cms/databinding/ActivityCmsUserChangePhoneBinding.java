package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_user_change_phone. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsUserChangePhoneBinding extends ViewDataBinding {
  @NonNull
  public final Button changeCommitBt;

  @NonNull
  public final ImageView cmsMineSecurityCountryCodeIv;

  @NonNull
  public final LinearLayout cmsMineSecurityPhoneLayout;

  @NonNull
  public final TextView cmsMineSecurityPhoneTipTv;

  @NonNull
  public final TextView cmsMineSettingGetCodeTv;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView codeLabel;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final EditText phoneInput;

  protected ActivityCmsUserChangePhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button changeCommitBt, ImageView cmsMineSecurityCountryCodeIv,
      LinearLayout cmsMineSecurityPhoneLayout, TextView cmsMineSecurityPhoneTipTv,
      TextView cmsMineSettingGetCodeTv, EditText codeInput, TextView codeLabel,
      LinearLayout containerLayout, EditText phoneInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeCommitBt = changeCommitBt;
    this.cmsMineSecurityCountryCodeIv = cmsMineSecurityCountryCodeIv;
    this.cmsMineSecurityPhoneLayout = cmsMineSecurityPhoneLayout;
    this.cmsMineSecurityPhoneTipTv = cmsMineSecurityPhoneTipTv;
    this.cmsMineSettingGetCodeTv = cmsMineSettingGetCodeTv;
    this.codeInput = codeInput;
    this.codeLabel = codeLabel;
    this.containerLayout = containerLayout;
    this.phoneInput = phoneInput;
  }

  @NonNull
  public static ActivityCmsUserChangePhoneBinding bind(@NonNull View view) {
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
  public static ActivityCmsUserChangePhoneBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_user_change_phone, since the result is cast to this
    // binding type.
    return (ActivityCmsUserChangePhoneBinding)bind(component, view, R.layout.activity_cms_user_change_phone);
  }
}
