/*
 * Holds the three TextViews of one row and creates the binding by inflating
 * R.layout.item_cms_msg_list_item through ViewDataBinding.inflateInternal. The three-argument
 * inflate fills in the default component and forwards to the four-argument one. The concrete
 * subclass supplies the views, which it casts from the slots that mapBindings fills.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of one message row (CmsMsgListViewHolder).
 */
public abstract class ItemCmsMsgListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvMessageType;

  @NonNull
  public final TextView tvPlanName;

  /**
   * Each view is assigned once into a final field, so a binding keeps the same views for its whole
   * life. _localFieldCount is the number of observed fields, passed on to ViewDataBinding.
   */
  protected ItemCmsMsgListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCreateTime, TextView tvMessageType, TextView tvPlanName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCreateTime = tvCreateTime;
    this.tvMessageType = tvMessageType;
    this.tvPlanName = tvPlanName;
  }

  /**
   * root may be null, in which case the inflated root gets no layout params from a parent. With
   * attachToRoot true, the root is added to root at once.
   */
  @NonNull
  public static ItemCmsMsgListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, which is null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own binding component; the three-argument form forwards here.
   */
  @Deprecated
  @NonNull
  public static ItemCmsMsgListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsMsgListItemBinding>inflateInternal(inflater, R.layout.item_cms_msg_list_item, root, attachToRoot, component);
  }
}
