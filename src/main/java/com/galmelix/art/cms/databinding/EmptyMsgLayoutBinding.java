/*
 * Holds typed references to an action button, a placeholder image and a description text, each set
 * once by a subclass through the protected constructor. Instances come only from subclass
 * construction, as this class declares no static factory.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EmptyMsgLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final TextView descText;

  protected EmptyMsgLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ImageView placeholderImage, TextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.placeholderImage = placeholderImage;
    this.descText = descText;
  }
}
