package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsBottomOperatorView;

/**
 * View references for activity_cms_device. They are final and set once in the constructor.
 */
public abstract class ActivityCmsDeviceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomFl;

  @NonNull
  public final TextView btnAddDevice;

  @NonNull
  public final TextView btnOperatorDevice;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final Group groupHide;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final CmsBottomOperatorView optLayout;

  @NonNull
  public final ConstraintLayout topBarLayout;

  @NonNull
  public final TextView tvGroupCount;

  protected ActivityCmsDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomFl, TextView btnAddDevice, TextView btnOperatorDevice, TextView etSearch,
      Group groupHide, FrameLayout listContainer, RelativeLayout mainContainer,
      CmsBottomOperatorView optLayout, ConstraintLayout topBarLayout, TextView tvGroupCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomFl = bottomFl;
    this.btnAddDevice = btnAddDevice;
    this.btnOperatorDevice = btnOperatorDevice;
    this.etSearch = etSearch;
    this.groupHide = groupHide;
    this.listContainer = listContainer;
    this.mainContainer = mainContainer;
    this.optLayout = optLayout;
    this.topBarLayout = topBarLayout;
    this.tvGroupCount = tvGroupCount;
  }

  @NonNull
  public static ActivityCmsDeviceBinding bind(@NonNull View view) {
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
  public static ActivityCmsDeviceBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_device, since the result is cast to this binding type.
    return (ActivityCmsDeviceBinding)bind(component, view, R.layout.activity_cms_device);
  }
}
