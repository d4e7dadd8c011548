/*
 * Holds the views of one program tile, with mainContainer being the LinearLayout root itself
 * rather than a child. The inflate overloads load R.layout.item_cms_program through
 * inflateInternal, and the short one passes the default component on to the full one. The concrete
 * subclass casts mapped slots into these fields; unlike the other row bindings, it hands over slot
 * 0, the root, as mainContainer.
 */
package com.galmelix.art.cms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

/**
 * Views of one program tile (CmsProgramViewHolder). mainContainer is the root.
 */
public abstract class ItemCmsProgramBinding extends ViewDataBinding {
  /**
   * The two fields below sit in slots 3 and 4 of the subclass's array; ivSelect is a child inside
   * this container in the layout order the slots follow.
   */
  @NonNull
  public final FrameLayout iconSelectContainer;

  @NonNull
  public final ImageView ivProgramCover;

  @NonNull
  public final ImageView ivSelect;

  /**
   * This is the same view as the binding's root, so code holding the binding can reach the root
   * through this field as a LinearLayout.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView tvProgramName;

  /**
   * The parameters follow alphabetical field order, so the subclass passes the root slot fourth.
   * Each field is final and set exactly once, and _localFieldCount is forwarded as the number of
   * observed fields.
   */
  protected ItemCmsProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout iconSelectContainer, ImageView ivProgramCover, ImageView ivSelect,
      LinearLayout mainContainer, TextView statusTv, TextView tvProgramName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconSelectContainer = iconSelectContainer;
    this.ivProgramCover = ivProgramCover;
    this.ivSelect = ivSelect;
    this.mainContainer = mainContainer;
    this.statusTv = statusTv;
    this.tvProgramName = tvProgramName;
  }

  /**
   * A null root means the inflated view gets no parent layout params. With attachToRoot true, it
   * is added to root straight away.
   */
  @NonNull
  public static ItemCmsProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component last given to DataBindingUtil.setDefaultComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes a component explicitly; the three-argument overload forwards here.
   */
  @Deprecated
  @NonNull
  public static ItemCmsProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies the layout params of the root even when it is not attached.
    return ViewDataBinding.<ItemCmsProgramBinding>inflateInternal(inflater, R.layout.item_cms_program, root, attachToRoot, component);
  }
}
