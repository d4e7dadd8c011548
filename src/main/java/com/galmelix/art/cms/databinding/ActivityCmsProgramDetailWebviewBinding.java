package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.client.thirdparty.view.WebViewDefault;

/**
 * View references for activity_cms_program_detail_webview. They are final and set once in the
 * constructor.
 */
public abstract class ActivityCmsProgramDetailWebviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnPublish;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final WebViewDefault webview;

  /**
   * Same view as errorLayout, shown when the page fails to load.
   */
  @NonNull
  public final RelativeLayout bottomBar;

  /**
   * Same view as btnContainer, the bar with the delete and publish buttons.
   */
  @NonNull
  public final LinearLayout linearContainer;

  /**
   * Same view as webview.
   */
  @NonNull
  public final WebViewDefault webView;

  protected ActivityCmsProgramDetailWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnContainer, Button btnDelete, Button btnPublish,
      RelativeLayout errorLayout, ImageView ivBack, RelativeLayout headerLayout,
      WebViewDefault webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContainer = btnContainer;
    this.btnDelete = btnDelete;
    this.btnPublish = btnPublish;
    this.errorLayout = errorLayout;
    this.ivBack = ivBack;
    this.headerLayout = headerLayout;
    this.webview = webview;
    this.bottomBar = errorLayout;
    this.linearContainer = btnContainer;
    this.webView = webview;
  }

  @NonNull
  public static ActivityCmsProgramDetailWebviewBinding bind(@NonNull View view) {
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
  public static ActivityCmsProgramDetailWebviewBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_program_detail_webview, since the result is cast to this
    // binding type.
    return (ActivityCmsProgramDetailWebviewBinding)bind(component, view, R.layout.activity_cms_program_detail_webview);
  }
}
