package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_select_pic. They are final and set once in the constructor.
 */
public abstract class ActivityCmsSelectPicBinding extends ViewDataBinding {
  @NonNull
  public final View folderWindowDimView;

  @NonNull
  public final LinearLayout llOpt;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final RecyclerView pickPictureList;

  @NonNull
  public final FrameLayout topToolbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final TextView tvNextStep;

  protected ActivityCmsSelectPicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View folderWindowDimView, LinearLayout llOpt, RelativeLayout mainContainer,
      RecyclerView pickPictureList, FrameLayout topToolbar, TextView tvCancel, TextView tvEdit,
      TextView tvFolder, TextView tvNextStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderWindowDimView = folderWindowDimView;
    this.llOpt = llOpt;
    this.mainContainer = mainContainer;
    this.pickPictureList = pickPictureList;
    this.topToolbar = topToolbar;
    this.tvCancel = tvCancel;
    this.tvEdit = tvEdit;
    this.tvFolder = tvFolder;
    this.tvNextStep = tvNextStep;
  }

  @NonNull
  public static ActivityCmsSelectPicBinding bind(@NonNull View view) {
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
  public static ActivityCmsSelectPicBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_select_pic, since the result is cast to this binding
    // type.
    return (ActivityCmsSelectPicBinding)bind(component, view, R.layout.activity_cms_select_pic);
  }
}
