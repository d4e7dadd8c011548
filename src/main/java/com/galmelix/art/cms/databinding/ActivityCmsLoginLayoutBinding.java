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
 * View references for activity_cms_login_layout. They are final and set once in the constructor.
 */
public abstract class ActivityCmsLoginLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView cmsUserContentTv;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvReg;

  @NonNull
  public final EditText userCountInput;

  @NonNull
  public final EditText userPasswordInput;

  protected ActivityCmsLoginLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnLogin, TextView cmsUserContentTv,
      LinearLayout containerLayout, ImageView ivAgree, TextView tvForgetPwd, TextView tvReg,
      EditText userCountInput, EditText userPasswordInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.cmsUserContentTv = cmsUserContentTv;
    this.containerLayout = containerLayout;
    this.ivAgree = ivAgree;
    this.tvForgetPwd = tvForgetPwd;
    this.tvReg = tvReg;
    this.userCountInput = userCountInput;
    this.userPasswordInput = userPasswordInput;
  }

  @NonNull
  public static ActivityCmsLoginLayoutBinding bind(@NonNull View view) {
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
  public static ActivityCmsLoginLayoutBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_login_layout, since the result is cast to this binding
    // type.
    return (ActivityCmsLoginLayoutBinding)bind(component, view, R.layout.activity_cms_login_layout);
  }
}
