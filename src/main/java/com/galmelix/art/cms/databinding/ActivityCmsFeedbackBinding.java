package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * View references for activity_cms_feedback. They are final and set once in the constructor.
 */
public abstract class ActivityCmsFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentCountText;

  @NonNull
  public final Button feedBackCommitBt;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final EditText suggestInput;

  protected ActivityCmsFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentCountText, Button feedBackCommitBt, LinearLayout mainContainer,
      EditText suggestInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentCountText = contentCountText;
    this.feedBackCommitBt = feedBackCommitBt;
    this.mainContainer = mainContainer;
    this.suggestInput = suggestInput;
  }

  @NonNull
  public static ActivityCmsFeedbackBinding bind(@NonNull View view) {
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
  public static ActivityCmsFeedbackBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_cms_feedback, since the result is cast to this binding type.
    return (ActivityCmsFeedbackBinding)bind(component, view, R.layout.activity_cms_feedback);
  }
}
