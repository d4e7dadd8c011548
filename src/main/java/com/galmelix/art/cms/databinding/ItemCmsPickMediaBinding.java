package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_cms_pick_media. PickMediaViewHolder inflates this layout itself and looks its
 * views up by id, so there is no inflate or bind helper.
 */
public abstract class ItemCmsPickMediaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cbSelectView;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final RelativeLayout rlCheckbox;

  @NonNull
  public final TextView tvSortNumber;

  @NonNull
  public final TextView videoTv;

  protected ItemCmsPickMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cbSelectView, ImageView coverIv, RelativeLayout rlCheckbox, TextView tvSortNumber,
      TextView videoTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelectView = cbSelectView;
    this.coverIv = coverIv;
    this.rlCheckbox = rlCheckbox;
    this.tvSortNumber = tvSortNumber;
    this.videoTv = videoTv;
  }
}
