package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_time_powered. They are final and set once in the constructor.
 */
public abstract class ActivityCmsTimePoweredBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final RelativeLayout offTimeLayout;

  @NonNull
  public final RelativeLayout onTimeLayout;

  @NonNull
  public final RelativeLayout repeatLayout;

  @NonNull
  public final TextView repeatText;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Switch switchView;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView tvOffTime;

  @NonNull
  public final TextView tvOnTime;

  protected ActivityCmsTimePoweredBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, FrameLayout mainContainer, RelativeLayout offTimeLayout,
      RelativeLayout onTimeLayout, RelativeLayout repeatLayout, TextView repeatText,
      LinearLayout rootLayout, Switch switchView, TextView tipsText, TextView tvOffTime,
      TextView tvOnTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.mainContainer = mainContainer;
    this.offTimeLayout = offTimeLayout;
    this.onTimeLayout = onTimeLayout;
    this.repeatLayout = repeatLayout;
    this.repeatText = repeatText;
    this.rootLayout = rootLayout;
    this.switchView = switchView;
    this.tipsText = tipsText;
    this.tvOffTime = tvOffTime;
    this.tvOnTime = tvOnTime;
  }

  @NonNull
  public static ActivityCmsTimePoweredBinding bind(@NonNull View view) {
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
  public static ActivityCmsTimePoweredBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_time_powered, since the result is cast to this binding
    // type.
    return (ActivityCmsTimePoweredBinding)bind(component, view, R.layout.activity_cms_time_powered);
  }
}
