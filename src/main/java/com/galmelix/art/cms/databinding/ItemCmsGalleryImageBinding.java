/*
 * Holds the four views of one material library image tile: the image, a RelativeLayout named
 * rlCheckbox and two labels, tvName and tvSortNum. Both inflate overloads hand the
 * item_cms_gallery_image layout to inflateInternal, which returns the concrete subclass that fills
 * the final fields once. Callers change these views directly.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of one material library image tile (GalleryImageViewHolder).
 */
public abstract class ItemCmsGalleryImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RelativeLayout rlCheckbox;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSortNum;

  /**
   * Parameters follow field-name order, which need not match the order of the views in the layout.
   */
  protected ItemCmsGalleryImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage, RelativeLayout rlCheckbox, TextView tvName, TextView tvSortNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.rlCheckbox = rlCheckbox;
    this.tvName = tvName;
    this.tvSortNum = tvSortNum;
  }

  @NonNull
  public static ItemCmsGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCmsGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsGalleryImageBinding>inflateInternal(inflater, R.layout.item_cms_gallery_image, root, attachToRoot, component);
  }
}
