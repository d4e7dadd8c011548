package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsNoticePreview;

/**
 * View references for activity_cms_notice_preview. They are final and set once in the constructor.
 */
public abstract class ActivityCmsNoticePreviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnRepublish;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final CmsNoticePreview previewLayout;

  protected ActivityCmsNoticePreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnContainer, Button btnDelete, Button btnRepublish,
      LinearLayout mainContainer, CmsNoticePreview previewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContainer = btnContainer;
    this.btnDelete = btnDelete;
    this.btnRepublish = btnRepublish;
    this.mainContainer = mainContainer;
    this.previewLayout = previewLayout;
  }

  @NonNull
  public static ActivityCmsNoticePreviewBinding bind(@NonNull View view) {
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
  public static ActivityCmsNoticePreviewBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_notice_preview, since the result is cast to this binding
    // type.
    return (ActivityCmsNoticePreviewBinding)bind(component, view, R.layout.activity_cms_notice_preview);
  }
}
