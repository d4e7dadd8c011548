/*
 * Holds typed references to the views of the fragment_cms_device layout, including the search
 * field, the scan and group buttons, the list container and the bottom operator view. Several
 * views are held twice under two names, such as addGroupButton and btnAddGroup, or searchInput and
 * etSearch; the concrete subclass passes the same object for both. Instances come from bind on an
 * already inflated view rather than from inflate.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsBottomOperatorView;

public abstract class FragmentCmsDeviceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomFl;

  @NonNull
  public final ImageButton addGroupButton;

  @NonNull
  public final ImageButton operatorGroupButton;

  @NonNull
  public final ImageButton scanButton;

  /**
   * Typed as View, while etSearch holds the same view as a TextView; use etSearch for text access.
   */
  @NonNull
  public final View searchInput;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references.
   */
  @NonNull
  public final Group hideGroup;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RelativeLayout relativeRoot;

  @NonNull
  public final CmsBottomOperatorView optLayout;

  @NonNull
  public final View space;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final TextView groupCount;

  /**
   * Same ImageButton as addGroupButton; a click listener set through one name replaces one set
   * through the other.
   */
  @NonNull
  public final ImageButton btnAddGroup;

  @NonNull
  public final ImageButton btnOperatorGroup;

  @NonNull
  public final ImageButton btnScan;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final TextView tvGroupCount;

  protected FragmentCmsDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomFl, ImageButton addGroupButton, ImageButton operatorGroupButton,
      ImageButton scanButton, View searchInput, Group hideGroup, FrameLayout listContainer,
      RelativeLayout relativeRoot, CmsBottomOperatorView optLayout, View space,
      ConstraintLayout contentLayout, TextView deviceTitle, TextView groupCount,
      ImageButton btnAddGroup, ImageButton btnOperatorGroup, ImageButton btnScan, TextView etSearch,
      TextView tvGroupCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomFl = bottomFl;
    this.addGroupButton = addGroupButton;
    this.operatorGroupButton = operatorGroupButton;
    this.scanButton = scanButton;
    this.searchInput = searchInput;
    this.hideGroup = hideGroup;
    this.listContainer = listContainer;
    this.relativeRoot = relativeRoot;
    this.optLayout = optLayout;
    this.space = space;
    this.contentLayout = contentLayout;
    this.deviceTitle = deviceTitle;
    this.groupCount = groupCount;
    this.btnAddGroup = btnAddGroup;
    this.btnOperatorGroup = btnOperatorGroup;
    this.btnScan = btnScan;
    this.etSearch = etSearch;
    this.tvGroupCount = tvGroupCount;
  }

  public static FragmentCmsDeviceBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCmsDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base bind with this layout id and casts the result; the cast only holds if
    // the view was inflated from fragment_cms_device.
    return (FragmentCmsDeviceBinding)bind(component, view, R.layout.fragment_cms_device);
  }
}
