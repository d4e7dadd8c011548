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

/**
 * View references for activity_cms_group_choose_for_move. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsGroupChooseForMoveBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCreateGroup;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final LinearLayout menuSingleCreateLayout;

  protected ActivityCmsGroupChooseForMoveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCreateGroup, TextView etSearch, FrameLayout listContainer,
      RelativeLayout mainContainer, LinearLayout menuSingleCreateLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateGroup = btnCreateGroup;
    this.etSearch = etSearch;
    this.listContainer = listContainer;
    this.mainContainer = mainContainer;
    this.menuSingleCreateLayout = menuSingleCreateLayout;
  }

  @NonNull
  public static ActivityCmsGroupChooseForMoveBinding bind(@NonNull View view) {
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
  public static ActivityCmsGroupChooseForMoveBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_group_choose_for_move, since the result is cast to this
    // binding type.
    return (ActivityCmsGroupChooseForMoveBinding)bind(component, view, R.layout.activity_cms_group_choose_for_move);
  }
}
