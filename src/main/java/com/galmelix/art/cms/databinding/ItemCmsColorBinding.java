package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of one colour item in the colour picker dialog. mainContainer is the root.
 */
public abstract class ItemCmsColorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView colorImage;

  @NonNull
  public final View colorView;

  @NonNull
  public final FrameLayout mainContainer;

  protected ItemCmsColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView colorImage, View colorView, FrameLayout mainContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorImage = colorImage;
    this.colorView = colorView;
    this.mainContainer = mainContainer;
  }

  @NonNull
  public static ItemCmsColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCmsColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<ItemCmsColorBinding>inflateInternal(inflater, R.layout.item_cms_color, null, false, component);
  }
}
