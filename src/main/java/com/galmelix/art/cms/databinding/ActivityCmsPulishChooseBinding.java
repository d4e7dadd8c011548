/*
 * Declares the typed view fields for the publish-choose layout, plus static helpers that bind an
 * existing root view to it. A concrete subclass supplies the five views through the constructor.
 * etSearch is given the same searchView reference, so both names reach one view. bindView passes
 * the library's default component to bindViewWithComponent, which asks the library to bind the
 * root for R.layout.activity_cms_pulish_choose and casts the result.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public abstract class ActivityCmsPulishChooseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final View searchView;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final View menuOkLayout;

  /**
   * Same view as searchView, under the name the screen code uses.
   */
  @NonNull
  public final View etSearch;

  protected ActivityCmsPulishChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFrame, View searchView, FrameLayout listContainer,
      RelativeLayout rootLayout, View menuOkLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.searchView = searchView;
    this.listContainer = listContainer;
    this.rootLayout = rootLayout;
    this.menuOkLayout = menuOkLayout;
    this.etSearch = searchView;
  }

  /**
   * The default component is whatever was set on DataBindingUtil, or null if none was set.
   */
  public static ActivityCmsPulishChooseBinding bindView(@NonNull View root) {
    return bindViewWithComponent(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCmsPulishChooseBinding bindViewWithComponent(@NonNull View root,
      @Nullable Object bindingComponent) {
    return (ActivityCmsPulishChooseBinding)bind(bindingComponent, root, R.layout.activity_cms_pulish_choose);
  }
}
