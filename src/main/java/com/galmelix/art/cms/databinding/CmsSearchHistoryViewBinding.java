/*
 * Holds typed references to the views of the cms_search_history_view layout: a delete ImageButton,
 * a ConstraintLayout root and a TagFlowLayout list. The static inflate methods build the view tree
 * with no parent. They return the concrete subclass that the base inflateInternal creates, and
 * that subclass fills these final fields through the protected constructor.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.flowView.TagFlowLayout;

public abstract class CmsSearchHistoryViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDeleteHistory;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TagFlowLayout historySearchList;

  protected CmsSearchHistoryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnDeleteHistory, ConstraintLayout rootLayout, TagFlowLayout historySearchList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteHistory = btnDeleteHistory;
    this.rootLayout = rootLayout;
    this.historySearchList = historySearchList;
  }

  @NonNull
  public static CmsSearchHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes whatever DataBindingUtil holds as its default component, which may be null when none
    // was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsSearchHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToParent is false, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<CmsSearchHistoryViewBinding>inflateInternal(inflater, R.layout.cms_search_history_view, null, false, component);
  }

}
