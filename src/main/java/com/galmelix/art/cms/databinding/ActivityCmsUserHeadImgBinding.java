package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_user_head_img. They are final and set once in the constructor.
 */
public abstract class ActivityCmsUserHeadImgBinding extends ViewDataBinding {
  @NonNull
  public final TextView cmsChangeHeadImgTv;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView headImageView;

  protected ActivityCmsUserHeadImgBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cmsChangeHeadImgTv, LinearLayout containerLayout,
      ImageView headImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cmsChangeHeadImgTv = cmsChangeHeadImgTv;
    this.containerLayout = containerLayout;
    this.headImageView = headImageView;
  }

  @NonNull
  public static ActivityCmsUserHeadImgBinding bind(@NonNull View view) {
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
  public static ActivityCmsUserHeadImgBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_user_head_img, since the result is cast to this binding
    // type.
    return (ActivityCmsUserHeadImgBinding)bind(component, view, R.layout.activity_cms_user_head_img);
  }
}
