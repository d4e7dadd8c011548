/*
 * Holds typed references to the fragment container, tab strip and divider of activity_cms_main.
 * With no static bind method here, instances come only from a subclass constructor that passes in
 * the views it finds.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View references for activity_cms_main. They are final and set once in the constructor.
 */
public abstract class ActivityCmsMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainFragmentContainer;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final View tabDivider;

  /**
   * Callers must pass the views in this parameter order; ActivityCmsMainBindingImpl passes slots
   * 1, 3 and 2.
   */
  protected ActivityCmsMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mainFragmentContainer, LinearLayout tabContainer, View tabDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainFragmentContainer = mainFragmentContainer;
    this.tabContainer = tabContainer;
    this.tabDivider = tabDivider;
  }
}
