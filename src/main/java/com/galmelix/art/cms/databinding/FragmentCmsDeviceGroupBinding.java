/*
 * Holds typed references to a ConstraintLayout root, a SmartRefreshLayout, a RecyclerView, a
 * message TextView and an operation menu LinearLayout. The concrete subclass sets each field once
 * through the protected constructor, and this class declares no static factory.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentCmsDeviceGroupBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView msgTextView;

  @NonNull
  public final LinearLayout operateMenuLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  protected FragmentCmsDeviceGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView msgTextView, LinearLayout operateMenuLayout,
      RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.msgTextView = msgTextView;
    this.operateMenuLayout = operateMenuLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}
