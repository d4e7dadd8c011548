package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.client.thirdparty.view.EditTextClearAble;

/**
 * Views of cms_search_edit_text, the search bar that BaseCmsSearchListAct puts into the top
 * bar in search mode.
 */
public abstract class CmsSearchEditTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final EditTextClearAble etSearch;

  protected CmsSearchEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSearch, EditTextClearAble etSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
  }

  @NonNull
  public static CmsSearchEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsSearchEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root wherever it is shown.
    return ViewDataBinding.<CmsSearchEditTextBinding>inflateInternal(inflater, R.layout.cms_search_edit_text, null, false, component);
  }
}
