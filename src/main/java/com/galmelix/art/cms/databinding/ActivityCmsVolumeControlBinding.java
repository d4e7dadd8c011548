package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_volume_control. They are final and set once in the constructor.
 */
public abstract class ActivityCmsVolumeControlBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ProgressBar volumeBar;

  @NonNull
  public final Group volumeGroup;

  @NonNull
  public final TextView volumeText;

  protected ActivityCmsVolumeControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, ConstraintLayout mainContainer, ProgressBar volumeBar,
      Group volumeGroup, TextView volumeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.mainContainer = mainContainer;
    this.volumeBar = volumeBar;
    this.volumeGroup = volumeGroup;
    this.volumeText = volumeText;
  }

  @NonNull
  public static ActivityCmsVolumeControlBinding bind(@NonNull View view) {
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
  public static ActivityCmsVolumeControlBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_volume_control, since the result is cast to this binding
    // type.
    return (ActivityCmsVolumeControlBinding)bind(component, view, R.layout.activity_cms_volume_control);
  }
}
