package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_cms_weekday. CmsSelectWeekDayAct inflates the rows itself and looks the views up
 * by id, so there is no inflate or bind helper.
 */
public abstract class ItemCmsWeekdayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMultiChoose;

  @NonNull
  public final TextView tvDayName;

  protected ItemCmsWeekdayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMultiChoose, TextView tvDayName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMultiChoose = ivMultiChoose;
    this.tvDayName = tvDayName;
  }
}
