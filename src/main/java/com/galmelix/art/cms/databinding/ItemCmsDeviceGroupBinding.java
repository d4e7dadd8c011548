/*
 * Holds references to the six views of one device group row, four ImageViews and two TextViews, so
 * a holder can set them directly. Both inflate overloads pass the item_cms_device_group layout to
 * inflateInternal, which returns the concrete subclass that fills the fields. Nothing here sets
 * text or images; callers read the final fields and change the views themselves.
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
 * Views of one device group row (CmsDeviceGroupViewHolder).
 */
public abstract class ItemCmsDeviceGroupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMultiChoose;

  @NonNull
  public final ImageView ivSingleChoose;

  @NonNull
  public final ImageView ivSmallChoose;

  @NonNull
  public final ImageView normalIndicator;

  @NonNull
  public final TextView tvGroupInfo;

  @NonNull
  public final TextView tvGroupName;

  /**
   * Parameters follow field-name order; the subclass passes each mapped slot into its place.
   */
  protected ItemCmsDeviceGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMultiChoose, ImageView ivSingleChoose, ImageView ivSmallChoose,
      ImageView normalIndicator, TextView tvGroupInfo, TextView tvGroupName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMultiChoose = ivMultiChoose;
    this.ivSingleChoose = ivSingleChoose;
    this.ivSmallChoose = ivSmallChoose;
    this.normalIndicator = normalIndicator;
    this.tvGroupInfo = tvGroupInfo;
    this.tvGroupName = tvGroupName;
  }

  @NonNull
  public static ItemCmsDeviceGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCmsDeviceGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsDeviceGroupBinding>inflateInternal(inflater, R.layout.item_cms_device_group, root, attachToRoot, component);
  }
}
