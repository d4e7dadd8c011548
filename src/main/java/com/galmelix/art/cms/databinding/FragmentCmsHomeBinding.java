/*
 * Holds typed references to the views of the fragment_cms_home layout, among them two
 * LinearLayouts, two FrameLayouts, an ImageView, a TextView, a RelativeLayout and a scan
 * ImageView. The fields are set once through the protected constructor, and instances are obtained
 * with bind on an already inflated view.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;

public abstract class FragmentCmsHomeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout primaryLinear;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout secondaryLinear;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final FrameLayout listContainer;

  protected FragmentCmsHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout primaryLinear, FrameLayout frameLayout, LinearLayout secondaryLinear,
      ImageView imageView, TextView textView, RelativeLayout relativeLayout, ImageView scanIv,
      FrameLayout listContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryLinear = primaryLinear;
    this.frameLayout = frameLayout;
    this.secondaryLinear = secondaryLinear;
    this.imageView = imageView;
    this.textView = textView;
    this.relativeLayout = relativeLayout;
    this.scanIv = scanIv;
    this.listContainer = listContainer;
  }

  public static FragmentCmsHomeBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCmsHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id to the base bind and casts the result to this type, so the view must
    // have been inflated from fragment_cms_home.
    return (FragmentCmsHomeBinding)bind(component, view, R.layout.fragment_cms_home);
  }
}
