package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.client.thirdparty.view.EditTextClearAble;

/**
 * Holds the 19 views of activity_cms_reg_layout. The field names differ from the layout ids, so
 * the id-to-field match is set only by the order the subclass passes the views in.
 */
public abstract class ActivityCmsRegLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView regButton;

  @NonNull
  public final LinearLayout cmsAreaLayout;

  @NonNull
  public final TextView countryCodeText;

  @NonNull
  public final ImageView countryCodeIcon;

  @NonNull
  public final TextView getCodeText;

  @NonNull
  public final LinearLayout securityPwdLayout;

  @NonNull
  public final EditTextClearAble smsCodeEdit;

  @NonNull
  public final TextView userAgreeText;

  @NonNull
  public final EditTextClearAble companyEdit;

  @NonNull
  public final EditTextClearAble emailEdit;

  @NonNull
  public final EditTextClearAble userNameEdit;

  @NonNull
  public final EditTextClearAble phoneEdit;

  @NonNull
  public final EditTextClearAble pwdConfirmEdit;

  @NonNull
  public final EditTextClearAble pwdEdit;

  @NonNull
  public final EditTextClearAble realNameEdit;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final ImageView agreeIcon;

  @NonNull
  public final TextView agreeText;

  /**
   * Same view as regButton, under the name the screen code uses.
   */
  @NonNull
  public final TextView btnReg;

  /**
   * Same view as getCodeText, under the name the screen code uses.
   */
  @NonNull
  public final TextView cmsMineSettingGetCodeTv;

  /**
   * Same view as smsCodeEdit, under the name the screen code uses.
   */
  @NonNull
  public final EditTextClearAble cmsSmsCodeEt;

  /**
   * Same view as userAgreeText, under the name the screen code uses.
   */
  @NonNull
  public final TextView cmsUserAgreeTv;

  /**
   * Same view as companyEdit, under the name the screen code uses.
   */
  @NonNull
  public final EditTextClearAble cmsUserCompanyEt;

  /**
   * Same view as emailEdit, under the name the screen code uses.
   */
  @NonNull
  public final EditTextClearAble cmsUserEmailEt;

  /**
   * Same view as userNameEdit, under the name the screen code uses.
   */
  @NonNull
  public final EditTextClearAble cmsUserNameEt;

  /**
   * Same view as phoneEdit, under the name the screen code uses.
   */
  @NonNull
  public final EditTextClearAble cmsUserPhoneEt;

  /**
   * Same view as pwdConfirmEdit, under the name the screen code uses.
   */
  @NonNull
  public final EditTextClearAble cmsUserPwdConfirmEt;

  /**
   * Same view as pwdEdit, under the name the screen code uses.
   */
  @NonNull
  public final EditTextClearAble cmsUserPwdEt;

  /**
   * Same view as realNameEdit, under the name the screen code uses.
   */
  @NonNull
  public final EditTextClearAble cmsUserRealNameEt;

  /**
   * Same view as agreeIcon, under the name the screen code uses.
   */
  @NonNull
  public final ImageView ivAgree;

  /**
   * Parameter order must match the order the subclass passes its bindings array entries. Nine
   * parameters share the type EditTextClearAble, so swapping two of them, such as pwdEdit and
   * pwdConfirmEdit, still compiles but binds the wrong views.
   */
  protected ActivityCmsRegLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView regButton, LinearLayout cmsAreaLayout, TextView countryCodeText,
      ImageView countryCodeIcon, TextView getCodeText, LinearLayout securityPwdLayout,
      EditTextClearAble smsCodeEdit, TextView userAgreeText, EditTextClearAble companyEdit,
      EditTextClearAble emailEdit, EditTextClearAble userNameEdit, EditTextClearAble phoneEdit,
      EditTextClearAble pwdConfirmEdit, EditTextClearAble pwdEdit,
      EditTextClearAble realNameEdit, NestedScrollView scrollView, LinearLayout inputLayout,
      ImageView agreeIcon, TextView agreeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.regButton = regButton;
    this.cmsAreaLayout = cmsAreaLayout;
    this.countryCodeText = countryCodeText;
    this.countryCodeIcon = countryCodeIcon;
    this.getCodeText = getCodeText;
    this.securityPwdLayout = securityPwdLayout;
    this.smsCodeEdit = smsCodeEdit;
    this.userAgreeText = userAgreeText;
    this.companyEdit = companyEdit;
    this.emailEdit = emailEdit;
    this.userNameEdit = userNameEdit;
    this.phoneEdit = phoneEdit;
    this.pwdConfirmEdit = pwdConfirmEdit;
    this.pwdEdit = pwdEdit;
    this.realNameEdit = realNameEdit;
    this.scrollView = scrollView;
    this.inputLayout = inputLayout;
    this.agreeIcon = agreeIcon;
    this.agreeText = agreeText;
    this.btnReg = regButton;
    this.cmsMineSettingGetCodeTv = getCodeText;
    this.cmsSmsCodeEt = smsCodeEdit;
    this.cmsUserAgreeTv = userAgreeText;
    this.cmsUserCompanyEt = companyEdit;
    this.cmsUserEmailEt = emailEdit;
    this.cmsUserNameEt = userNameEdit;
    this.cmsUserPhoneEt = phoneEdit;
    this.cmsUserPwdConfirmEt = pwdConfirmEdit;
    this.cmsUserPwdEt = pwdEdit;
    this.cmsUserRealNameEt = realNameEdit;
    this.ivAgree = agreeIcon;
  }

  public static ActivityCmsRegLayoutBinding bindView(@NonNull View root) {
    return bindViewWithComponent(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever bind returns for activity_cms_reg_layout. The root must come from that layout
   * for the cast to hold.
   */
  @Deprecated
  public static ActivityCmsRegLayoutBinding bindViewWithComponent(@NonNull View root,
      @Nullable Object bindingComponent) {
    return (ActivityCmsRegLayoutBinding)bind(bindingComponent, root, R.layout.activity_cms_reg_layout);
  }
}
