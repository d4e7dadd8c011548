/*
 * Exposes seven views of fragment_cms_publish_notice as final fields and binds an already inflated
 * root of that layout to them. FragmentCmsPublishNoticeBindingImpl picks each view out of the tree
 * by id and passes it to this constructor. mainContainer is the root, and the other six, from the
 * ScrollView to the publish button, are its descendants.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.CmsNoticePreview;

/**
 * Views of fragment_cms_publish_notice. CmsPublishNoticeFrag binds the main_container root; it
 * is not inflated here.
 */
public abstract class FragmentCmsPublishNoticeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPublish;

  @NonNull
  public final EditText etNotice;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final CmsNoticePreview previewLayout;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView tvTxtCount;

  /**
   * Parameters come in alphabetical field order, and the subclass passes its slots in that order:
   * btnPublish from slot 6 comes first and tvTxtCount from slot 4 comes last.
   */
  protected FragmentCmsPublishNoticeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPublish, EditText etNotice, RelativeLayout mainContainer,
      LinearLayout optionsLayout, CmsNoticePreview previewLayout, ScrollView scrollview,
      TextView tvTxtCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPublish = btnPublish;
    this.etNotice = etNotice;
    this.mainContainer = mainContainer;
    this.optionsLayout = optionsLayout;
    this.previewLayout = previewLayout;
    this.scrollview = scrollview;
    this.tvTxtCount = tvTxtCount;
  }

  public static FragmentCmsPublishNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component on unchanged. The one-argument overload supplies DataBindingUtil's
   * default, which is null unless one was set.
   */
  @Deprecated
  public static FragmentCmsPublishNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_cms_publish_notice, which carries the layout tag.
    return (FragmentCmsPublishNoticeBinding)bind(component, view, R.layout.fragment_cms_publish_notice);
  }
}
