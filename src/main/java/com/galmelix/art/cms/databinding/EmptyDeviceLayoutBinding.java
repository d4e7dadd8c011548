/*
 * Holds typed references to the action button, placeholder image and description text of the
 * empty_device_layout layout. The concrete subclass fills them once through the protected
 * constructor. The inflate methods build the layout unattached and return that subclass.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public abstract class EmptyDeviceLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final TextView descText;

  protected EmptyDeviceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ImageView placeholderImage, TextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.placeholderImage = placeholderImage;
    this.descText = descText;
  }

  @NonNull
  public static EmptyDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to DataBindingUtil's default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and the tree is not attached, so callers must place getRoot() into their
    // own container.
    return ViewDataBinding.<EmptyDeviceLayoutBinding>inflateInternal(inflater, R.layout.empty_device_layout, null, false, component);
  }

}
