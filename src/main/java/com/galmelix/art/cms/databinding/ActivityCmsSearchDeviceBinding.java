/*
 * Declares the four typed view fields of the device-search layout, each set once by the
 * constructor. Unlike its sibling bindings, it has no alias fields and no static bind helpers, so
 * instances come only through a concrete subclass.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.ui.custom.CmsBottomOperatorView;

public abstract class ActivityCmsSearchDeviceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Holds the custom CmsBottomOperatorView rather than a plain layout type.
   */
  @NonNull
  public final CmsBottomOperatorView optionLayout;

  protected ActivityCmsSearchDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout bottomFrame, FrameLayout listContainer,
      RelativeLayout rootLayout, CmsBottomOperatorView optionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomFrame = bottomFrame;
    this.listContainer = listContainer;
    this.rootLayout = rootLayout;
    this.optionLayout = optionLayout;
  }
}
