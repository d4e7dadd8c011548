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
 * View references for activity_cms_audit_webview. They are final and set once in the constructor.
 */
public abstract class ActivityCmsAuditWebviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final Button btnApprove;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final LinearLayout layoutBottomBar;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout layoutRoot;

  /**
   * A WebViewDefault rather than a plain WebView, so its type must match the layout tag.
   */
  @NonNull
  public final WebViewDefault webView;

  @NonNull
  public final LinearLayout btnAuditContainer;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final Button btnRepublish;

  /**
   * Same view as btnApprove; CmsAuditDetailAct calls it the pass button.
   */
  @NonNull
  public final Button btnPass;

  /**
   * Seventeen views share few types, with eight Buttons and three ImageViews. A swapped argument
   * of the same type compiles but binds the wrong view.
   */
  protected ActivityCmsAuditWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutHeader, Button btnBack, ImageView ivBack,
      Button btnClose, ImageView ivRefresh, Button btnApprove, Button btnReject,
      LinearLayout layoutBottomBar, RelativeLayout layoutContent, ImageView ivLoading,
      RelativeLayout layoutRoot, WebViewDefault webView, LinearLayout btnAuditContainer,
      Button btnDelete, Button btnNext, Button btnPrev, Button btnRepublish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutHeader = layoutHeader;
    this.btnBack = btnBack;
    this.ivBack = ivBack;
    this.btnClose = btnClose;
    this.ivRefresh = ivRefresh;
    this.btnApprove = btnApprove;
    this.btnReject = btnReject;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutContent = layoutContent;
    this.ivLoading = ivLoading;
    this.layoutRoot = layoutRoot;
    this.webView = webView;
    this.btnAuditContainer = btnAuditContainer;
    this.btnDelete = btnDelete;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnRepublish = btnRepublish;
    this.btnPass = btnApprove;
  }

  @NonNull
  public static ActivityCmsAuditWebviewBinding bind(@NonNull View view) {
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
  public static ActivityCmsAuditWebviewBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_audit_webview, since the result is cast to this binding
    // type.
    return (ActivityCmsAuditWebviewBinding)bind(component, view, R.layout.activity_cms_audit_webview);
  }
}
