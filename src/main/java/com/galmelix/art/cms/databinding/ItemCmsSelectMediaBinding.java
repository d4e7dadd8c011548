/*
 * Holds the three ImageViews of one chosen media tile and inflates R.layout.item_cms_select_media
 * with inflateInternal. The short inflate passes the default component to the deprecated full one.
 * The concrete subclass fills each field from the slot mapBindings gave the view, reordering slots
 * to match this constructor's alphabetical parameters.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of one chosen media tile (SelectMediaViewHolder, SelectProgramViewHolder).
 */
public abstract class ItemCmsSelectMediaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivVideo;

  /**
   * Each argument is assigned once into a final field. _localFieldCount tells ViewDataBinding how
   * many fields it observes.
   */
  protected ItemCmsSelectMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDelete, ImageView ivImage, ImageView ivVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
    this.ivVideo = ivVideo;
  }

  /**
   * A null root gives no parent layout params to the inflated root. With attachToRoot true, the
   * root is added to root immediately.
   */
  @NonNull
  public static ItemCmsSelectMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is the one set through DataBindingUtil, or null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The full form; the overload above calls it with the default component.
   */
  @Deprecated
  @NonNull
  public static ItemCmsSelectMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsSelectMediaBinding>inflateInternal(inflater, R.layout.item_cms_select_media, root, attachToRoot, component);
  }
}
