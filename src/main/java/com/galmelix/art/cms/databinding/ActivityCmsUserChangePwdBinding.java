package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_user_change_pwd. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsUserChangePwdBinding extends ViewDataBinding {
  @NonNull
  public final Button changePwdCommitBt;

  @NonNull
  public final EditText changePwdConfirmEt;

  @NonNull
  public final EditText changePwdNewEt;

  @NonNull
  public final EditText changePwdOldEt;

  @NonNull
  public final LinearLayout containerLayout;

  protected ActivityCmsUserChangePwdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button changePwdCommitBt, EditText changePwdConfirmEt,
      EditText changePwdNewEt, EditText changePwdOldEt, LinearLayout containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePwdCommitBt = changePwdCommitBt;
    this.changePwdConfirmEt = changePwdConfirmEt;
    this.changePwdNewEt = changePwdNewEt;
    this.changePwdOldEt = changePwdOldEt;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public static ActivityCmsUserChangePwdBinding bind(@NonNull View view) {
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
  public static ActivityCmsUserChangePwdBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_user_change_pwd, since the result is cast to this
    // binding type.
    return (ActivityCmsUserChangePwdBinding)bind(component, view, R.layout.activity_cms_user_change_pwd);
  }
}
