package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_fast_publish. They are final and set once in the constructor.
 */
public abstract class ActivityCmsFastPublishBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final ViewPager2 viewpage;

  protected ActivityCmsFastPublishBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout mainContainer, ViewPager2 viewpage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainContainer = mainContainer;
    this.viewpage = viewpage;
  }

  @NonNull
  public static ActivityCmsFastPublishBinding bind(@NonNull View view) {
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
  public static ActivityCmsFastPublishBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_fast_publish, since the result is cast to this binding
    // type.
    return (ActivityCmsFastPublishBinding)bind(component, view, R.layout.activity_cms_fast_publish);
  }
}
