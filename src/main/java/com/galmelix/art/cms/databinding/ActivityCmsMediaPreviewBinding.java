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
 * View references for activity_cms_media_preview. They are final and set once in the constructor.
 */
public abstract class ActivityCmsMediaPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnSelect;

  @NonNull
  public final View countBackground;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Same view as ivBack; CmsGalleryPicPreviewAct uses this name, CmsPicPreviewAct the other.
   */
  @NonNull
  public final ImageView cancelView;

  /**
   * Same view as btnSelect; CmsGalleryPicPreviewAct uses this name, CmsPicPreviewAct the other.
   */
  @NonNull
  public final ImageView checkView;

  /**
   * Same view as tvConfirm; CmsGalleryPicPreviewAct uses this name, CmsPicPreviewAct the other.
   */
  @NonNull
  public final TextView confirmView;

  /**
   * Same view as countBackground; CmsGalleryPicPreviewAct uses this name, CmsPicPreviewAct the
   * other.
   */
  @NonNull
  public final View countBadge;

  /**
   * Same view as tvPosition; CmsGalleryPicPreviewAct uses this name, CmsPicPreviewAct the other.
   */
  @NonNull
  public final TextView indexView;

  /**
   * Same view as tvSelectedCount; CmsGalleryPicPreviewAct uses this name, CmsPicPreviewAct the
   * other.
   */
  @NonNull
  public final TextView selectedCountView;

  protected ActivityCmsMediaPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnSelect, View countBackground, ImageView ivBack,
      RelativeLayout mainContainer, TextView tvConfirm, TextView tvPosition,
      TextView tvSelectedCount, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelect = btnSelect;
    this.countBackground = countBackground;
    this.ivBack = ivBack;
    this.mainContainer = mainContainer;
    this.tvConfirm = tvConfirm;
    this.tvPosition = tvPosition;
    this.tvSelectedCount = tvSelectedCount;
    this.viewPager = viewPager;
    this.cancelView = ivBack;
    this.checkView = btnSelect;
    this.confirmView = tvConfirm;
    this.countBadge = countBackground;
    this.indexView = tvPosition;
    this.selectedCountView = tvSelectedCount;
  }

  @NonNull
  public static ActivityCmsMediaPreviewBinding bind(@NonNull View view) {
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
  public static ActivityCmsMediaPreviewBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_media_preview, since the result is cast to this binding
    // type.
    return (ActivityCmsMediaPreviewBinding)bind(component, view, R.layout.activity_cms_media_preview);
  }
}
