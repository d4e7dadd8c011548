/*
 * Exposes the ten views of the fragment_cms_mine layout as final fields and binds an already
 * inflated root of that layout to them. FragmentCmsMineBindingImpl walks the tree, picks out each
 * view by id and hands them to this constructor in parameter order. mainContainer is the root
 * itself, and the other nine are its descendants.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsMineItemView;

/**
 * Views of fragment_cms_mine. CmsMineFrag binds the main_container root; it is not inflated
 * here.
 */
public abstract class FragmentCmsMineBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnExit;

  @NonNull
  public final LinearLayout cmsUserInfoView;

  @NonNull
  public final CmsMineItemView feedbackItem;

  @NonNull
  public final ImageView headImage;

  /**
   * This is the root view of the layout itself (slot 0 in the subclass), not a child of it.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final CmsMineItemView msgItem;

  @NonNull
  public final TextView nicknameView;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final CmsMineItemView securityItem;

  @NonNull
  public final ImageView settingIcon;

  /**
   * Parameters come in alphabetical field order, not layout order. The subclass casts each slot to
   * match, so adding or removing a view means changing both lists together.
   */
  protected FragmentCmsMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnExit, LinearLayout cmsUserInfoView, CmsMineItemView feedbackItem,
      ImageView headImage, LinearLayout mainContainer, CmsMineItemView msgItem,
      TextView nicknameView, TextView orgName, CmsMineItemView securityItem,
      ImageView settingIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExit = btnExit;
    this.cmsUserInfoView = cmsUserInfoView;
    this.feedbackItem = feedbackItem;
    this.headImage = headImage;
    this.mainContainer = mainContainer;
    this.msgItem = msgItem;
    this.nicknameView = nicknameView;
    this.orgName = orgName;
    this.securityItem = securityItem;
    this.settingIcon = settingIcon;
  }

  /**
   * Binds a view that was inflated elsewhere. Nothing is inflated or attached here.
   */
  public static FragmentCmsMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed on unchanged. The one-argument overload supplies DataBindingUtil's
   * default, which is null unless one was set.
   */
  @Deprecated
  public static FragmentCmsMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_cms_mine, which carries the layout tag.
    return (FragmentCmsMineBinding)bind(component, view, R.layout.fragment_cms_mine);
  }
}
