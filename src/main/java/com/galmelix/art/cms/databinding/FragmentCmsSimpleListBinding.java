package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of fragment_cms_simple_list. CmsAuditListFrag binds the main_container root and puts
 * its list into listContainer.
 */
public abstract class FragmentCmsSimpleListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final FrameLayout mainContainer;

  protected FragmentCmsSimpleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout listContainer, FrameLayout mainContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.mainContainer = mainContainer;
  }

  public static FragmentCmsSimpleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCmsSimpleListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_cms_simple_list, which carries the layout tag.
    return (FragmentCmsSimpleListBinding)bind(component, view, R.layout.fragment_cms_simple_list);
  }
}
