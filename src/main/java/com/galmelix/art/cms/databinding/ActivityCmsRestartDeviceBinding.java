/*
 * Declares the typed fields for the restart-device layout, plus helpers that bind an existing root
 * view to it. restartButton and btnRestart receive the same Button, so either name reaches one
 * view. bindView supplies the library's default component and defers to bindViewWithComponent,
 * which binds the root for R.layout.activity_cms_restart_device and casts the result.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public abstract class ActivityCmsRestartDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button restartButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Same view as restartButton, under the name the screen code uses.
   */
  @NonNull
  public final Button btnRestart;

  protected ActivityCmsRestartDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button restartButton, ConstraintLayout rootLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.restartButton = restartButton;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.btnRestart = restartButton;
  }

  public static ActivityCmsRestartDeviceBinding bindView(@NonNull View root) {
    return bindViewWithComponent(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCmsRestartDeviceBinding bindViewWithComponent(@NonNull View root,
      @Nullable Object bindingComponent) {
    // This deprecated overload is the single path to the bind call, so both entry points behave
    // alike.
    return (ActivityCmsRestartDeviceBinding)bind(bindingComponent, root, R.layout.activity_cms_restart_device);
  }
}
