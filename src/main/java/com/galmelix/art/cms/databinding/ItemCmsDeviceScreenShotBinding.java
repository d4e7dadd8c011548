/*
 * Holds the two views of one screenshot tile, an ImageView for the picture and a TextView for its
 * name. Both inflate overloads hand the item_cms_device_screen_shot layout to inflateInternal,
 * which returns the concrete subclass whose constructor fills the final fields.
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
 * Views of one screenshot tile (DeviceScreenShotViewHolder).
 */
public abstract class ItemCmsDeviceScreenShotBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivScreenShot;

  @NonNull
  public final TextView tvName;

  /**
   * The subclass passes slot 1 as ivScreenShot and slot 2 as tvName.
   */
  protected ItemCmsDeviceScreenShotBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivScreenShot, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivScreenShot = ivScreenShot;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemCmsDeviceScreenShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCmsDeviceScreenShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsDeviceScreenShotBinding>inflateInternal(inflater, R.layout.item_cms_device_screen_shot, root, attachToRoot, component);
  }
}
