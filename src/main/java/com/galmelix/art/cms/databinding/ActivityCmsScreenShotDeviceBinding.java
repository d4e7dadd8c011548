/*
 * Declares the typed fields for the screenshot-device layout (a root LinearLayout and one Button),
 * plus helpers that bind an existing root view to it. btnScreenShot holds the same Button as
 * screenShotButton. bindView supplies the library's default component to bindViewWithComponent,
 * which binds the root for R.layout.activity_cms_screen_shot_device and casts the result.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public abstract class ActivityCmsScreenShotDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button screenShotButton;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Same view as screenShotButton, under the name the screen code uses.
   */
  @NonNull
  public final Button btnScreenShot;

  protected ActivityCmsScreenShotDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button screenShotButton, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenShotButton = screenShotButton;
    this.rootLayout = rootLayout;
    this.btnScreenShot = screenShotButton;
  }

  /**
   * The default component is the one set on DataBindingUtil, or null if none was set.
   */
  public static ActivityCmsScreenShotDeviceBinding bindView(@NonNull View root) {
    return bindViewWithComponent(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCmsScreenShotDeviceBinding bindViewWithComponent(@NonNull View root,
      @Nullable Object bindingComponent) {
    return (ActivityCmsScreenShotDeviceBinding)bind(bindingComponent, root, R.layout.activity_cms_screen_shot_device);
  }
}
