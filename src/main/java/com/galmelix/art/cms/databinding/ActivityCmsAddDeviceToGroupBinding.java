package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_add_device_to_group. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsAddDeviceToGroupBinding extends ViewDataBinding {
  @NonNull
  public final View etSearch;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityCmsAddDeviceToGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View etSearch, FrameLayout listContainer, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.listContainer = listContainer;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityCmsAddDeviceToGroupBinding bind(@NonNull View view) {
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
  public static ActivityCmsAddDeviceToGroupBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_add_device_to_group, since the result is cast to this
    // binding type.
    return (ActivityCmsAddDeviceToGroupBinding)bind(component, view, R.layout.activity_cms_add_device_to_group);
  }
}
