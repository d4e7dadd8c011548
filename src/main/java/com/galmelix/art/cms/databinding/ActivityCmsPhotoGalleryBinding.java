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
 * View references for activity_cms_photo_gallery. They are final and set once in the constructor.
 */
public abstract class ActivityCmsPhotoGalleryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPager viewPagerThumb;

  protected ActivityCmsPhotoGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCancel, RelativeLayout mainContainer, TextView tvEdit,
      TextView tvIndex, TextView tvNextStep, ViewPager viewPager, ViewPager viewPagerThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCancel = ivCancel;
    this.mainContainer = mainContainer;
    this.tvEdit = tvEdit;
    this.tvIndex = tvIndex;
    this.tvNextStep = tvNextStep;
    this.viewPager = viewPager;
    this.viewPagerThumb = viewPagerThumb;
  }

  @NonNull
  public static ActivityCmsPhotoGalleryBinding bind(@NonNull View view) {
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
  public static ActivityCmsPhotoGalleryBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_photo_gallery, since the result is cast to this binding
    // type.
    return (ActivityCmsPhotoGalleryBinding)bind(component, view, R.layout.activity_cms_photo_gallery);
  }
}
