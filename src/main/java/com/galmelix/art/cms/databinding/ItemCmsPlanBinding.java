/*
 * Holds the cover image and five text views of one plan row and inflates R.layout.item_cms_plan
 * through ViewDataBinding.inflateInternal. The short inflate overload adds the default binding
 * component and calls the deprecated full one. The field values come from the concrete subclass,
 * which casts them out of the mapped view slots in the parameter order of this constructor.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of one plan row (CmsPlanViewHolder).
 */
public abstract class ItemCmsPlanBinding extends ViewDataBinding {
  /**
   * Each field below is final and non-null, set once by the constructor from a mapped view.
   */
  @NonNull
  public final ImageView ivPlanCover;

  @NonNull
  public final TextView tvAudit;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanStatus;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvUserNickname;

  /**
   * Parameters are in alphabetical order of field name, which differs from the order the views
   * appear in the layout; the subclass reorders slots to match. _localFieldCount is handed to
   * ViewDataBinding as the number of observed fields.
   */
  protected ItemCmsPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPlanCover, TextView tvAudit, TextView tvPlanName, TextView tvPlanStatus,
      TextView tvUpdateTime, TextView tvUserNickname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlanCover = ivPlanCover;
    this.tvAudit = tvAudit;
    this.tvPlanName = tvPlanName;
    this.tvPlanStatus = tvPlanStatus;
    this.tvUpdateTime = tvUpdateTime;
    this.tvUserNickname = tvUserNickname;
  }

  /**
   * A null root gives the inflated root no parent layout params. With attachToRoot true, the view
   * is added to root immediately.
   */
  @NonNull
  public static ItemCmsPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last set, possibly
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; the overload above forwards here with the default one.
   */
  @Deprecated
  @NonNull
  public static ItemCmsPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsPlanBinding>inflateInternal(inflater, R.layout.item_cms_plan, root, attachToRoot, component);
  }
}
