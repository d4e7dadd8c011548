package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsMineInfoItemView;

/**
 * View references for activity_cms_user_info. They are final and set once in the constructor.
 */
public abstract class ActivityCmsUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final CmsMineInfoItemView infoSetLayout;

  protected ActivityCmsUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, CmsMineInfoItemView infoSetLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.infoSetLayout = infoSetLayout;
  }

  @NonNull
  public static ActivityCmsUserInfoBinding bind(@NonNull View view) {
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
  public static ActivityCmsUserInfoBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_user_info, since the result is cast to this binding
    // type.
    return (ActivityCmsUserInfoBinding)bind(component, view, R.layout.activity_cms_user_info);
  }
}
