package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_check_upgrade_device. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsCheckUpgradeDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCheck;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvTitle;

  protected ActivityCmsCheckUpgradeDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCheck, RelativeLayout mainContainer, LinearLayout rootLayout,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheck = btnCheck;
    this.mainContainer = mainContainer;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityCmsCheckUpgradeDeviceBinding bind(@NonNull View view) {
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
  public static ActivityCmsCheckUpgradeDeviceBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_check_upgrade_device, since the result is cast to this
    // binding type.
    return (ActivityCmsCheckUpgradeDeviceBinding)bind(component, view, R.layout.activity_cms_check_upgrade_device);
  }
}
