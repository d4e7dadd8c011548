/*
 * Holds typed references to the views of the cms_simple_dialog_container layout: a CardView root,
 * two RelativeLayouts, a title TextView, a confirm TextView and the plain View vDevid. Its inflate
 * methods create the tree unattached and return the concrete subclass, which fills these fields
 * through the protected constructor.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public abstract class CmsSimpleDialogContainerBinding extends ViewDataBinding {
  @NonNull
  public final CardView rootCard;

  @NonNull
  public final RelativeLayout dialogContent;

  @NonNull
  public final RelativeLayout filledContent;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDevid;

  protected CmsSimpleDialogContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView rootCard, RelativeLayout dialogContent, RelativeLayout filledContent,
      TextView tvConfirm, TextView tvTitle, View vDevid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootCard = rootCard;
    this.dialogContent = dialogContent;
    this.filledContent = filledContent;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.vDevid = vDevid;
  }

  @NonNull
  public static CmsSimpleDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component, which may be null when none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsSimpleDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the caller must add getRoot() to a dialog or
    // container itself.
    return ViewDataBinding.<CmsSimpleDialogContainerBinding>inflateInternal(inflater, R.layout.cms_simple_dialog_container, null, false, component);
  }

}
