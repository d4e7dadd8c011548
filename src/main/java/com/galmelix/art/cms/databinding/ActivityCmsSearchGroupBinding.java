/*
 * Declares the typed fields for the group-search layout, together with helpers that bind an
 * existing root view to it. A concrete subclass supplies each view to the protected constructor,
 * which stores each argument in its own field with no aliasing. bindView fetches the library's
 * default component and forwards it to bindViewWithComponent, which binds the root for
 * R.layout.activity_cms_search_group and casts the result to this type.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsBottomOperatorView;

/**
 * Holds the ten views of activity_cms_search_group. The fields are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsSearchGroupBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CmsBottomOperatorView operatorView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView btnAddGroup;

  @NonNull
  public final RelativeLayout topBarLayout;

  /**
   * Arguments are matched by position, so passing views in another order stores them under the
   * wrong names. Types catch only some swaps: frameContainer and listContainer are both
   * FrameLayout, and searchButton and clearButton are both ImageButton.
   */
  protected ActivityCmsSearchGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameContainer, ImageButton searchButton,
      ImageButton clearButton, FrameLayout listContainer, RelativeLayout rootLayout,
      CmsBottomOperatorView operatorView, LinearLayout contentLayout, TextView emptyText,
      TextView btnAddGroup, RelativeLayout topBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.searchButton = searchButton;
    this.clearButton = clearButton;
    this.listContainer = listContainer;
    this.rootLayout = rootLayout;
    this.operatorView = operatorView;
    this.contentLayout = contentLayout;
    this.emptyText = emptyText;
    this.btnAddGroup = btnAddGroup;
    this.topBarLayout = topBarLayout;
  }

  public static ActivityCmsSearchGroupBinding bindView(@NonNull View root) {
    return bindViewWithComponent(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Although deprecated, this is the path bindView itself uses to reach the library's bind call.
   */
  @Deprecated
  public static ActivityCmsSearchGroupBinding bindViewWithComponent(@NonNull View root,
      @Nullable Object bindingComponent) {
    return (ActivityCmsSearchGroupBinding)bind(bindingComponent, root, R.layout.activity_cms_search_group);
  }
}
