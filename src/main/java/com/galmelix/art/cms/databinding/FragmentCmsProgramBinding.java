/*
 * Exposes nine views of fragment_cms_program as final fields and binds an already inflated root of
 * that layout to them. FragmentCmsProgramBindingImpl walks the tree, selects each view by id and
 * passes them to this constructor. mainContainer is the root view, while constraintRoot is a
 * separate descendant.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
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
import com.galmelix.client.thirdparty.view.EditTextClearAble;

/**
 * Views of fragment_cms_program. CmsProgramListFrag binds the main_container root; it is not
 * inflated here.
 */
public abstract class FragmentCmsProgramBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomFl;

  @NonNull
  public final TextView btnSelect;

  /**
   * Taken from slot 1, the first id-mapped view. It is distinct from the root, which is the
   * RelativeLayout mainContainer.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final EditTextClearAble etSearch;

  /**
   * A ConstraintLayout Group, so a visibility set on it applies to the views it references. Those
   * views are chosen in the layout, not here.
   */
  @NonNull
  public final Group groupHide;

  @NonNull
  public final FrameLayout listContainer;

  /**
   * The root of the layout (slot 0). Its layout tag is cleared once it is bound.
   */
  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final CmsBottomOperatorView optLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow alphabetical field order, and the subclass must pass its slots in the same
   * order. There are two FrameLayout and two TextView parameters, so a swapped pair would compile
   * and cast without any error.
   */
  protected FragmentCmsProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomFl, TextView btnSelect, ConstraintLayout constraintRoot,
      EditTextClearAble etSearch, Group groupHide, FrameLayout listContainer,
      RelativeLayout mainContainer, CmsBottomOperatorView optLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomFl = bottomFl;
    this.btnSelect = btnSelect;
    this.constraintRoot = constraintRoot;
    this.etSearch = etSearch;
    this.groupHide = groupHide;
    this.listContainer = listContainer;
    this.mainContainer = mainContainer;
    this.optLayout = optLayout;
    this.tvTitle = tvTitle;
  }

  public static FragmentCmsProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component on unchanged. DataBindingUtil's default, used by the one-argument
   * overload, is null unless one was set.
   */
  @Deprecated
  public static FragmentCmsProgramBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_cms_program, which carries the layout tag.
    return (FragmentCmsProgramBinding)bind(component, view, R.layout.fragment_cms_program);
  }
}
