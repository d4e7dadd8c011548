/*
 * Gives typed access to the upload bubble's background image, cancel button, progress text and
 * progress view. The bind helpers build the binding from an already inflated root, not by
 * inflating a layout. The view references are final and set once in the constructor.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.floating.inner.UploadProgressView;

/**
 * Views of the upload bubble. EnFloatingView inflates the layout and binds its root.
 */
public abstract class LayoutUploadFloatingViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final UploadProgressView progressView;

  protected LayoutUploadFloatingViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bgImage, ImageView cancelButton, TextView progressText,
      UploadProgressView progressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.cancelButton = cancelButton;
    this.progressText = progressText;
    this.progressView = progressView;
  }

  /**
   * The view passed in must be the inflated root of layout_upload_floating_view. The default
   * binding component from DataBindingUtil is passed on to the two-argument form.
   */
  public static LayoutUploadFloatingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUploadFloatingViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of layout_upload_floating_view, which carries the layout tag.
    return (LayoutUploadFloatingViewBinding)bind(component, view, R.layout.layout_upload_floating_view);
  }
}
