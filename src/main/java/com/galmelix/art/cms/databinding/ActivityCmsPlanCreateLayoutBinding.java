package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_plan_create_layout. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsPlanCreateLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPublish;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityCmsPlanCreateLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPublish, LinearLayout mainContainer,
      LinearLayout optionsLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPublish = btnPublish;
    this.mainContainer = mainContainer;
    this.optionsLayout = optionsLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityCmsPlanCreateLayoutBinding bind(@NonNull View view) {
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
  public static ActivityCmsPlanCreateLayoutBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_plan_create_layout, since the result is cast to this
    // binding type.
    return (ActivityCmsPlanCreateLayoutBinding)bind(component, view, R.layout.activity_cms_plan_create_layout);
  }
}
