package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of activity_cms_week_day. CmsSelectWeekDayAct binds its main_container root and adds
 * one item_cms_weekday row per day to weekDayContainer.
 */
public abstract class ActivityCmsWeekDayBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final LinearLayout weekDayContainer;

  protected ActivityCmsWeekDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainContainer, LinearLayout weekDayContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainContainer = mainContainer;
    this.weekDayContainer = weekDayContainer;
  }

  public static ActivityCmsWeekDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCmsWeekDayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_cms_week_day, which carries the layout tag.
    return (ActivityCmsWeekDayBinding)bind(component, view, R.layout.activity_cms_week_day);
  }
}
