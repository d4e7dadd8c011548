/*
 * Holds direct references to the six views of one device row, three ImageViews and three
 * TextViews, so a holder can reach them without finding views by id. Both inflate overloads end in
 * inflateInternal with the item_cms_device layout, and the binding they return is the concrete
 * subclass whose constructor fills these fields. Each field is final and set once, so a row keeps
 * the same views for its whole life.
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
 * Views of one device row (CmsDeviceViewHolder).
 */
public abstract class ItemCmsDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMultiChoose;

  @NonNull
  public final ImageView ivSmallChoose;

  @NonNull
  public final ImageView moreView;

  @NonNull
  public final TextView tvAddOpertator;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  /**
   * Parameters come in field-name order, not layout order; the subclass picks the matching slot
   * for each one.
   */
  protected ItemCmsDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMultiChoose, ImageView ivSmallChoose, ImageView moreView, TextView tvAddOpertator,
      TextView tvDeviceName, TextView tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMultiChoose = ivMultiChoose;
    this.ivSmallChoose = ivSmallChoose;
    this.moreView = moreView;
    this.tvAddOpertator = tvAddOpertator;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  @NonNull
  public static ItemCmsDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCmsDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsDeviceBinding>inflateInternal(inflater, R.layout.item_cms_device, root, attachToRoot, component);
  }
}
