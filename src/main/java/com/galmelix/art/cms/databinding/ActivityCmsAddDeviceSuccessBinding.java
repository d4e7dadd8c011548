/*
 * Typed view holder for the activity_cms_add_device_success layout. It keeps final references to
 * its two buttons, its icon, its root and its success text. The static bind methods attach to an
 * inflated view with the default binding component. The concrete subclass sets each field once
 * through the constructor.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public abstract class ActivityCmsAddDeviceSuccessBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinueAdd;

  @NonNull
  public final Button btnOkAdd;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvSuccess;

  /**
   * Both button parameters are Buttons, so swapping btnContinueAdd and btnOkAdd still compiles but
   * wires each click target to the other view.
   */
  protected ActivityCmsAddDeviceSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnContinueAdd, Button btnOkAdd, ImageView ivIcon,
      RelativeLayout rootLayout, TextView tvSuccess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinueAdd = btnContinueAdd;
    this.btnOkAdd = btnOkAdd;
    this.ivIcon = ivIcon;
    this.rootLayout = rootLayout;
    this.tvSuccess = tvSuccess;
  }

  @NonNull
  public static ActivityCmsAddDeviceSuccessBinding bind(@NonNull View view) {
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
  public static ActivityCmsAddDeviceSuccessBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the library creates the matching binding, then narrows it to this
    // type.
    return (ActivityCmsAddDeviceSuccessBinding)bind(component, view, R.layout.activity_cms_add_device_success);
  }
}
