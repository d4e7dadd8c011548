/*
 * Exposes four views of fragment_cms_publish_pic as final fields and binds an already inflated
 * root of that layout to them. FragmentCmsPublishPicBindingImpl selects each view by id and passes
 * it to this constructor, and mainContainer is the root itself.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;

/**
 * Views of fragment_cms_publish_pic. CmsPublishPicFrag binds the main_container root; it is
 * not inflated here.
 */
public abstract class FragmentCmsPublishPicBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPublish;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * Exposed as a plain RecyclerView; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter order is alphabetical by field, and the subclass passes slots 3, 0, 2 and 1 to
   * match.
   */
  protected FragmentCmsPublishPicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPublish, RelativeLayout mainContainer, LinearLayout optionsLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPublish = btnPublish;
    this.mainContainer = mainContainer;
    this.optionsLayout = optionsLayout;
    this.recyclerView = recyclerView;
  }

  public static FragmentCmsPublishPicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component on unchanged. The one-argument overload uses DataBindingUtil's default,
   * which is null unless one was set.
   */
  @Deprecated
  public static FragmentCmsPublishPicBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_cms_publish_pic, which carries the layout tag.
    return (FragmentCmsPublishPicBinding)bind(component, view, R.layout.fragment_cms_publish_pic);
  }
}
