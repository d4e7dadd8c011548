package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_brightness_control. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsBrightnessControlBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final CheckBox ivSwitch;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvPbValue;

  protected ActivityCmsBrightnessControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, CheckBox ivSwitch, FrameLayout mainContainer,
      ProgressBar pbProgress, LinearLayout rootLayout, TextView tvPbValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.ivSwitch = ivSwitch;
    this.mainContainer = mainContainer;
    this.pbProgress = pbProgress;
    this.rootLayout = rootLayout;
    this.tvPbValue = tvPbValue;
  }

  @NonNull
  public static ActivityCmsBrightnessControlBinding bind(@NonNull View view) {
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
  public static ActivityCmsBrightnessControlBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_brightness_control, since the result is cast to this
    // binding type.
    return (ActivityCmsBrightnessControlBinding)bind(component, view, R.layout.activity_cms_brightness_control);
  }
}
