package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_video_viewer. They are final and set once in the constructor.
 */
public abstract class ActivityCmsVideoViewerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPreviewBack;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final TextView pageIndexView;

  @NonNull
  public final ViewPager viewPager;

  protected ActivityCmsVideoViewerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivPreviewBack, RelativeLayout mainContainer,
      TextView pageIndexView, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPreviewBack = ivPreviewBack;
    this.mainContainer = mainContainer;
    this.pageIndexView = pageIndexView;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityCmsVideoViewerBinding bind(@NonNull View view) {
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
  public static ActivityCmsVideoViewerBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_video_viewer, since the result is cast to this binding
    // type.
    return (ActivityCmsVideoViewerBinding)bind(component, view, R.layout.activity_cms_video_viewer);
  }
}
