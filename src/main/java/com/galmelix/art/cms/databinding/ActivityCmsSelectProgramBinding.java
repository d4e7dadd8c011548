package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * View references for activity_cms_select_program. They are final and set once in the constructor.
 */
public abstract class ActivityCmsSelectProgramBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChooseGroup;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final LinearLayout menuOkLayout;

  @NonNull
  public final CmsBottomOperatorView optLayout;

  protected ActivityCmsSelectProgramBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnChooseGroup, TextView etSearch, FrameLayout listContainer,
      RelativeLayout mainContainer, LinearLayout menuOkLayout, CmsBottomOperatorView optLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChooseGroup = btnChooseGroup;
    this.etSearch = etSearch;
    this.listContainer = listContainer;
    this.mainContainer = mainContainer;
    this.menuOkLayout = menuOkLayout;
    this.optLayout = optLayout;
  }

  @NonNull
  public static ActivityCmsSelectProgramBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * Use DataBindingUtil.setDefaultComponent to set the global default DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCmsSelectProgramBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_select_program, since the result is cast to this binding
    // type.
    return (ActivityCmsSelectProgramBinding)bind(component, view, R.layout.activity_cms_select_program);
  }
}
