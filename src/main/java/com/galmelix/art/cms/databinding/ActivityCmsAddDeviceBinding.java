/*
 * Typed view holder for the activity_cms_add_device layout. It keeps final references to the
 * confirm button, the group row, the name input, the QR image, the root and the group label. The
 * static bind methods attach to an already inflated view using the default binding component. The
 * concrete subclass fills each field once in the constructor.
 */
package com.galmelix.art.cms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.R;
import com.galmelix.client.thirdparty.view.EditTextClearAble;

public abstract class ActivityCmsAddDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOkAdd;

  @NonNull
  public final RelativeLayout etEquipmentGroup;

  @NonNull
  public final EditTextClearAble etEquipmentName;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvGroup;

  /**
   * Views arrive by position. Two parameters are RelativeLayouts, so swapping etEquipmentGroup and
   * rootLayout still compiles but binds the wrong views.
   */
  protected ActivityCmsAddDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOkAdd, RelativeLayout etEquipmentGroup, EditTextClearAble etEquipmentName,
      ImageView ivQrcode, RelativeLayout rootLayout, TextView tvGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOkAdd = btnOkAdd;
    this.etEquipmentGroup = etEquipmentGroup;
    this.etEquipmentName = etEquipmentName;
    this.ivQrcode = ivQrcode;
    this.rootLayout = rootLayout;
    this.tvGroup = tvGroup;
  }

  @NonNull
  public static ActivityCmsAddDeviceBinding bind(@NonNull View view) {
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
  public static ActivityCmsAddDeviceBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the library creates the matching binding, then narrows the result
    // to this type.
    return (ActivityCmsAddDeviceBinding)bind(component, view, R.layout.activity_cms_add_device);
  }
}
