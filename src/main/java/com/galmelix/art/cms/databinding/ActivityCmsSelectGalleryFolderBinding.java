package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_select_gallery_folder. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsSelectGalleryFolderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final LinearLayout mainContainer;

  protected ActivityCmsSelectGalleryFolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout listContainer, LinearLayout mainContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.mainContainer = mainContainer;
  }

  @NonNull
  public static ActivityCmsSelectGalleryFolderBinding bind(@NonNull View view) {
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
  public static ActivityCmsSelectGalleryFolderBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_select_gallery_folder, since the result is cast to this
    // binding type.
    return (ActivityCmsSelectGalleryFolderBinding)bind(component, view, R.layout.activity_cms_select_gallery_folder);
  }
}
