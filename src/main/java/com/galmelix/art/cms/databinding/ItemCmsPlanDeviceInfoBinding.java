/*
 * Exposes the seven TextViews of the plan list's device status header and inflates
 * R.layout.item_cms_plan_device_info through inflateInternal. The three-argument inflate forwards
 * to the four-argument one with the default component. The concrete subclass supplies each view by
 * casting it out of the slot that mapBindings filled, in this constructor's parameter order.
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
 * Views of the device status header of the plan list (CmsPlanDeviceInfoViewHolder).
 */
public abstract class ItemCmsPlanDeviceInfoBinding extends ViewDataBinding {
  /**
   * The three entry views and noPlanView occupy slots 4 to 7 in the subclass, after the three
   * count views.
   */
  @NonNull
  public final TextView firstEntryView;

  @NonNull
  public final TextView noPlanView;

  @NonNull
  public final TextView secondEntryView;

  @NonNull
  public final TextView thirdEntryView;

  /**
   * The three count views, tvIdleCount, tvOfflineCount and tvPlayCount, are the first children
   * mapped, slots 2, 3 and 1.
   */
  @NonNull
  public final TextView tvIdleCount;

  @NonNull
  public final TextView tvOfflineCount;

  @NonNull
  public final TextView tvPlayCount;

  /**
   * The parameters are in alphabetical field order, not layout order, so the subclass passes its
   * slots out of sequence. Each field is final and set once, and _localFieldCount is forwarded as
   * the number of observed fields.
   */
  protected ItemCmsPlanDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstEntryView, TextView noPlanView, TextView secondEntryView,
      TextView thirdEntryView, TextView tvIdleCount, TextView tvOfflineCount,
      TextView tvPlayCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstEntryView = firstEntryView;
    this.noPlanView = noPlanView;
    this.secondEntryView = secondEntryView;
    this.thirdEntryView = thirdEntryView;
    this.tvIdleCount = tvIdleCount;
    this.tvOfflineCount = tvOfflineCount;
    this.tvPlayCount = tvPlayCount;
  }

  /**
   * A null root leaves the inflated root without parent layout params. With attachToRoot true, it
   * is added to root at once.
   */
  @NonNull
  public static ItemCmsPlanDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The full form with an explicit component; the overload above delegates here.
   */
  @Deprecated
  @NonNull
  public static ItemCmsPlanDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsPlanDeviceInfoBinding>inflateInternal(inflater, R.layout.item_cms_plan_device_info, root, attachToRoot, component);
  }
}
