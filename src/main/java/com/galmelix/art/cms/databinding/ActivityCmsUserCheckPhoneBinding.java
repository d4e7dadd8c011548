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
 * View references for activity_cms_user_check_phone. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsUserCheckPhoneBinding extends ViewDataBinding {
  @NonNull
  public final Button changeCommitBt;

  @NonNull
  public final ImageView cmsMineSecurityCountryCodeIv;

  @NonNull
  public final TextView cmsMineSecurityPhoneTipTv;

  @NonNull
  public final TextView cmsMineSettingGetCodeTv;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final EditText etInputCode;

  @NonNull
  public final EditText etPhoneNum;

  @NonNull
  public final TextView tvArea;

  protected ActivityCmsUserCheckPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button changeCommitBt, ImageView cmsMineSecurityCountryCodeIv,
      TextView cmsMineSecurityPhoneTipTv, TextView cmsMineSettingGetCodeTv,
      LinearLayout containerLayout, EditText etInputCode, EditText etPhoneNum, TextView tvArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeCommitBt = changeCommitBt;
    this.cmsMineSecurityCountryCodeIv = cmsMineSecurityCountryCodeIv;
    this.cmsMineSecurityPhoneTipTv = cmsMineSecurityPhoneTipTv;
    this.cmsMineSettingGetCodeTv = cmsMineSettingGetCodeTv;
    this.containerLayout = containerLayout;
    this.etInputCode = etInputCode;
    this.etPhoneNum = etPhoneNum;
    this.tvArea = tvArea;
  }

  @NonNull
  public static ActivityCmsUserCheckPhoneBinding bind(@NonNull View view) {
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
  public static ActivityCmsUserCheckPhoneBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_user_check_phone, since the result is cast to this
    // binding type.
    return (ActivityCmsUserCheckPhoneBinding)bind(component, view, R.layout.activity_cms_user_check_phone);
  }
}
