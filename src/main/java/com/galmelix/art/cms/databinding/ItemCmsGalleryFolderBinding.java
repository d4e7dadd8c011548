/*
 * Holds the single TextView of one material library folder tile. Both inflate overloads hand the
 * item_cms_gallery_folder layout to inflateInternal, which returns the concrete subclass that sets
 * tvName once in its constructor.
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
 * Views of one material library folder tile (GalleryFolderViewHolder).
 */
public abstract class ItemCmsGalleryFolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  /**
   * The subclass passes slot 1 of its mapped array as tvName.
   */
  protected ItemCmsGalleryFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  @NonNull
  public static ItemCmsGalleryFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCmsGalleryFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsGalleryFolderBinding>inflateInternal(inflater, R.layout.item_cms_gallery_folder, root, attachToRoot, component);
  }
}
